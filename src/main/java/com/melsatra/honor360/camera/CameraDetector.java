package com.melsatra.honor360.camera;

import android.content.Context;
import android.hardware.usb.UsbConstants;
import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbManager;

/**
 * Tells whether a camera that MiniCamera can open is attached: one of the Air vendor ids, or any
 * USB video class device.
 */
public class CameraDetector {

    private static final int VENDOR_ID_AIR_TEST = 4660;
    private static final int VENDOR_ID_AIR_INSTA360 = 11802;

    private UsbManager usbManager;

    public CameraDetector(Context context) {
        usbManager = (UsbManager) context.getSystemService(Context.USB_SERVICE);
    }

    public boolean hasAvailableDevice() {
        for (UsbDevice device : usbManager.getDeviceList().values()) {
            int vendorId = device.getVendorId();
            if (vendorId == VENDOR_ID_AIR_TEST || vendorId == VENDOR_ID_AIR_INSTA360
                    || (device.getInterfaceCount() > 0 && device.getInterface(0).getInterfaceClass() == UsbConstants.USB_CLASS_VIDEO)) {
                return true;
            }
        }
        return false;
    }
}
