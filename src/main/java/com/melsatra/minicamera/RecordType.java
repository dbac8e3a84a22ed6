/*
 * Two recording kinds: Origin and Panoramic.
 */
package com.melsatra.minicamera;

public enum RecordType {
    Origin,
    Panoramic
}
