package com.melsatra.nativehelper;

import android.content.Context;
import android.os.Build;
import android.util.Log;

/**
 * Logs, once per process, the system facts that matter when a USB device is handed to native code.
 */
public class SysInfo {

    private static final String TAG = "SysInfo";

    private static boolean sInitialized;

    public static synchronized void init(Context context) {
        if (sInitialized) {
            return;
        }
        sInitialized = true;
        Log.i(TAG, "device: " + Build.MANUFACTURER + " " + Build.MODEL + ", sdk: " + Build.VERSION.SDK_INT
                + ", abi: " + Build.SUPPORTED_ABIS[0] + ", app files: " + context.getFilesDir());
    }
}
