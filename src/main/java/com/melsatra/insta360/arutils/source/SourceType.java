/*
 * Kinds of source a DataSource reports; createSource picks the concrete subclass from this value.
 */
package com.melsatra.insta360.arutils.source;

public enum SourceType {
    IMAGE, VIDEO, BITMAP, LIVE_STREAM, UNKNOWN, TEXTURE
}
