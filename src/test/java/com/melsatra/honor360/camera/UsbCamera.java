/*
 * Builds a UsbDevice with one configuration holding a video control interface with an interrupt
 * endpoint and a video streaming interface with a bulk endpoint. plugIn registers it in
 * Robolectric's UsbManager with permission already granted and broadcasts the attach intent with
 * the device as extra; unplug removes it and broadcasts the detach intent. Callers keep the device
 * plugIn returns to pass to unplug.
 */
package com.melsatra.honor360.camera;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.hardware.usb.UsbConfiguration;
import android.hardware.usb.UsbConstants;
import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbEndpoint;
import android.hardware.usb.IUsbSerialReader;
import android.hardware.usb.UsbInterface;
import android.hardware.usb.UsbManager;

/**
 * Plugs the USB camera stand-in into Robolectric's UsbManager and announces it as the system
 * does; the camera itself answers from the native library that minicamera.Driver loads.
 */
public final class UsbCamera {

    public static final int VENDOR_ID = 11802;
    public static final int PRODUCT_ID = 0x0101;

    private UsbCamera() {
    }

    public static UsbDevice plugIn(Context context) {
        UsbInterface control = new UsbInterface(0, 0, "control", UsbConstants.USB_CLASS_VIDEO, 1, 0);
        // Bit 7 set in 0x83 and 0x81 marks IN endpoints in USB, numbers 3 and 1, so both carry
        // data from camera to host.
        control.setEndpoints(new UsbEndpoint[]{new UsbEndpoint(0x83, UsbConstants.USB_ENDPOINT_XFER_INT, 16, 8)});
        UsbInterface streaming = new UsbInterface(1, 0, "streaming", UsbConstants.USB_CLASS_VIDEO, 2, 0);
        streaming.setEndpoints(new UsbEndpoint[]{new UsbEndpoint(0x81, UsbConstants.USB_ENDPOINT_XFER_BULK, 512, 0)});
        UsbConfiguration configuration = new UsbConfiguration(1, "camera", 0x80, 250);
        configuration.setInterfaces(new UsbInterface[]{control, streaming});
        UsbDevice device = new UsbDevice.Builder("/dev/bus/usb/001/002", VENDOR_ID, PRODUCT_ID,
                UsbConstants.USB_CLASS_MISC, 2, 1, "camera maker", "360 camera", "1.00",
                new UsbConfiguration[]{configuration}, "", false, false, false, false, true).build(new IUsbSerialReader.Default());
        // The true argument registers the device as already permitted, so no permission prompt is
        // needed.
        shadowOf((UsbManager) context.getSystemService(Context.USB_SERVICE)).addOrUpdateUsbDevice(device, true);
        context.sendBroadcast(new Intent(UsbManager.ACTION_USB_DEVICE_ATTACHED).putExtra(UsbManager.EXTRA_DEVICE, device));
        return device;
    }

    public static void unplug(Context context, UsbDevice device) {
        // The device is removed before the broadcast, so a receiver that lists devices no longer
        // finds it.
        shadowOf((UsbManager) context.getSystemService(Context.USB_SERVICE)).removeUsbDevice(device);
        context.sendBroadcast(new Intent(UsbManager.ACTION_USB_DEVICE_DETACHED).putExtra(UsbManager.EXTRA_DEVICE, device));
    }
}
