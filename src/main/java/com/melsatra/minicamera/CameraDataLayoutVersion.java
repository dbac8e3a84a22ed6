package com.melsatra.minicamera;

/**
 * Version of the layout of the camera's info storage, packed by Driver as major << 16 | minor.
 */
public class CameraDataLayoutVersion {
    public int major;
    public int minor;
}
