/*
 * Callback base class whose open-complete, attach and detach hooks do nothing and whose handler
 * getter returns null; each hook also receives the filter involved.
 */
package com.melsatra.nativehelper;

import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbDeviceConnection;
import android.os.Handler;

public class UsbDeviceListener {

    public void onDeviceOpenComplete(UsbDevice usbDevice, UsbDeviceConnection usbDeviceConnection, UsbDeviceFilter usbDeviceFilter, int errorCode) {

    }

    public void onDeviceAttached(UsbDevice usbDevice, UsbDeviceFilter usbDeviceFilter) {

    }

    public void onDeviceDetached(UsbDevice usbDevice, UsbDeviceFilter usbDeviceFilter) {

    }

    public Handler getHandler() {
        return null;
    }
}
