package com.melsatra.minicamera;

/**
 * Filled by the native library in Driver.readVersion.
 */
public class FwVersionInfo {
    public int versionCode;
    public String versionName;
}
