/*
 * Single-method interface that takes a USB device and answers with a boolean.
 */
package com.melsatra.nativehelper;

import android.hardware.usb.UsbDevice;

public interface UsbDeviceFilter {

    boolean filter(UsbDevice usbDevice);
}
