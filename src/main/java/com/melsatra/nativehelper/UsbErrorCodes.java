/*
 * Fixed negative error codes, consecutive from -900000 downward, for USB open and permission
 * failures.
 */
package com.melsatra.nativehelper;

public class UsbErrorCodes {

    public final static int OPEN_DEVICE_FAILED = -900000;
    public final static int PERMISSION_DENIED = -900001;
    public final static int ERROR_CODE_3 = -900002;

}
