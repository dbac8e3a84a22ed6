/*
 * Keeps at most one open connection: opening a device first closes the one held, and closing acts
 * only on the device held. One broadcast receiver, registered in the constructor and unregistered
 * in destroy, turns permission answers and attach and detach broadcasts into listener calls. Each
 * notification walks the listeners in the order they were added and reaches only those whose
 * filter accepts the device. Callers find a device, call requestPermission and learn the outcome
 * through onDeviceOpenComplete, where error 0 means a connection was opened.
 */
package com.melsatra.nativehelper;

import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbDeviceConnection;
import android.hardware.usb.UsbManager;
import android.os.Handler;
import android.util.Log;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Finds USB devices through UsbManager, asks for permission, opens one device at a time and tells
 * the listeners whose filter accepts a device when it is opened, attached or detached.
 */
public class UsbService {

    private static final String TAG = "UsbService";
    private static final String ACTION_USB_PERMISSION = "com.melsatra.nativehelper.USB_PERMISSION";

    private Context mContext;
    private UsbManager mUsbManager;
    /**
     * Keyed by filter, so adding a listener under an equal filter replaces the earlier one;
     * insertion order is the notification order.
     */
    private final Map<UsbDeviceFilter, UsbDeviceListener> mListeners = new LinkedHashMap<>();
    private UsbDevice mDevice;
    private UsbDeviceConnection mConnection;

    private BroadcastReceiver mReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            UsbDevice device = intent.getParcelableExtra(UsbManager.EXTRA_DEVICE);
            // A broadcast without a device has nothing to report and is dropped.
            if (device == null) {
                return;
            }
            String action = intent.getAction();
            if (ACTION_USB_PERMISSION.equals(action)) {
                // A missing extra defaults to false and is treated as a denial.
                if (intent.getBooleanExtra(UsbManager.EXTRA_PERMISSION_GRANTED, false)) {
                    openDevice(device);
                } else {
                    Log.e(TAG, "permission denied: " + device.getDeviceName());
                    notifyOpenComplete(device, null, UsbErrorCodes.PERMISSION_DENIED);
                }
            } else if (UsbManager.ACTION_USB_DEVICE_ATTACHED.equals(action)) {
                notifyAttached(device, true);
            } else if (UsbManager.ACTION_USB_DEVICE_DETACHED.equals(action)) {
                notifyAttached(device, false);
            }
        }
    };

    public UsbService(Context context) {
        // The application context ties the receiver and the pending intent to the application
        // rather than to the component that built the service.
        mContext = context.getApplicationContext();
        mUsbManager = (UsbManager) mContext.getSystemService(Context.USB_SERVICE);
        IntentFilter filter = new IntentFilter(ACTION_USB_PERMISSION);
        filter.addAction(UsbManager.ACTION_USB_DEVICE_ATTACHED);
        filter.addAction(UsbManager.ACTION_USB_DEVICE_DETACHED);
        // The receiver stays registered until destroy is called.
        mContext.registerReceiver(mReceiver, filter);
    }

    public UsbDevice findDevice(UsbDeviceFilter filter) {
        // Returns the first accepted device in the order the manager's map yields them, or null
        // when none matches.
        for (UsbDevice device : mUsbManager.getDeviceList().values()) {
            if (filter.filter(device)) {
                return device;
            }
        }
        return null;
    }

    public void addDeviceListener(UsbDeviceFilter filter, UsbDeviceListener listener) {
        mListeners.put(filter, listener);
    }

    /**
     * Opens the device at once when permission is already held; otherwise the user is asked and
     * the device is opened on the answer.
     */
    public void requestPermission(UsbDevice device) {
        if (mUsbManager.hasPermission(device)) {
            openDevice(device);
            return;
        }
        // Setting the package keeps the permission broadcast inside this app, where the receiver
        // above picks it up.
        Intent intent = new Intent(ACTION_USB_PERMISSION).setPackage(mContext.getPackageName());
        mUsbManager.requestPermission(device, PendingIntent.getBroadcast(mContext, 0, intent, 0));
    }

    public UsbDeviceConnection getConnection() {
        return mConnection;
    }

    private void openDevice(UsbDevice device) {
        // Reopening, even the same device, always closes the current connection first, so two
        // connections are never held.
        if (mConnection != null) {
            closeDevice(mDevice);
        }
        mConnection = mUsbManager.openDevice(device);
        // On failure nothing is held, because the earlier connection was already closed above.
        if (mConnection == null) {
            Log.e(TAG, "failed open device: " + device.getDeviceName());
            notifyOpenComplete(device, null, UsbErrorCodes.OPEN_DEVICE_FAILED);
            return;
        }
        mDevice = device;
        notifyOpenComplete(device, mConnection, 0);
    }

    public void closeDevice(UsbDevice device) {
        // Asking to close any device other than the one held, or null, does nothing.
        if (mConnection != null && device != null && device.equals(mDevice)) {
            mConnection.close();
            mConnection = null;
            mDevice = null;
        }
    }

    public void destroy() {
        // Unregistering first means no later permission answer can open a device after it is
        // closed below.
        mContext.unregisterReceiver(mReceiver);
        closeDevice(mDevice);
        mListeners.clear();
    }

    private void notifyOpenComplete(final UsbDevice device, final UsbDeviceConnection connection, final int error) {
        for (final Map.Entry<UsbDeviceFilter, UsbDeviceListener> entry : mListeners.entrySet()) {
            // Each filter is asked separately, so one device can reach several listeners.
            if (entry.getKey().filter(device)) {
                dispatch(entry.getValue(), new Runnable() {
                    @Override
                    public void run() {
                        entry.getValue().onDeviceOpenComplete(device, connection, entry.getKey(), error);
                    }
                });
            }
        }
    }

    private void notifyAttached(final UsbDevice device, final boolean attached) {
        for (final Map.Entry<UsbDeviceFilter, UsbDeviceListener> entry : mListeners.entrySet()) {
            if (entry.getKey().filter(device)) {
                dispatch(entry.getValue(), new Runnable() {
                    @Override
                    public void run() {
                        if (attached) {
                            entry.getValue().onDeviceAttached(device, entry.getKey());
                        } else {
                            entry.getValue().onDeviceDetached(device, entry.getKey());
                        }
                    }
                });
            }
        }
    }

    /**
     * On the listener's handler when it has one, otherwise on the calling thread.
     */
    private static void dispatch(UsbDeviceListener listener, Runnable runnable) {
        Handler handler = listener.getHandler();
        if (handler != null) {
            // Posted, the callback runs later on the handler's thread; otherwise it runs at once
            // on the caller's thread, for broadcasts the receiver's thread.
            handler.post(runnable);
        } else {
            runnable.run();
        }
    }
}
