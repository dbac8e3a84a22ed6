/*
 * Holder for Driver.readFrame: frame bytes, timestamp and still-image flag.
 */
package com.melsatra.minicamera;

public class VideoFrame {
    byte[] data;
    long timestamp;
    boolean isStillImage;
}
