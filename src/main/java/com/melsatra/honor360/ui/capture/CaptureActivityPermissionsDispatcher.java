/*
 * Calls onPermissionGranted only when fine location, coarse location and audio recording are all
 * held. startWithPermissionCheck either calls it at once or asks the system for all three.
 * onRequestPermissionsResult calls it later only for request code 0 with every permission granted.
 * A refusal leads to no call.
 */
package com.melsatra.honor360.ui.capture;

import android.content.Context;
import android.support.v4.app.ActivityCompat;

import permissions.dispatcher.PermissionUtils;

/**
 * 对 CaptureActivity 中需要运行时权限的操作进行检查，
 * 仅在权限允许的情况下调用对应的方法
 */

final class CaptureActivityPermissionsDispatcher {

    private static final int REQUEST_PERMISSIONS = 0;

    private static final String[] PERMISSIONS = {
            "android.permission.ACCESS_FINE_LOCATION",
            "android.permission.ACCESS_COARSE_LOCATION",
            "android.permission.RECORD_AUDIO",
    };

    private CaptureActivityPermissionsDispatcher() {
    }

    static void startWithPermissionCheck(CaptureActivity target) {
        if (PermissionUtils.hasSelfPermissions((Context) target, PERMISSIONS)) {
            // If the first check fails, nothing runs now. onPermissionGranted waits for
            // onRequestPermissionsResult.
            target.onPermissionGranted();
        } else {
            // All three are requested together, even if only some are missing.
            ActivityCompat.requestPermissions(target, PERMISSIONS, REQUEST_PERMISSIONS);
        }
    }

    static void onRequestPermissionsResult(CaptureActivity target, int requestCode, int[] grantResults) {
        switch (requestCode) {
            case REQUEST_PERMISSIONS:
                // For apps targeting an SDK below 23, the held permissions are checked again
                // rather than trusting grantResults alone. Otherwise a single denied entry, for
                // example granted, denied, granted, skips the call.
                if ((target.getApplicationInfo().targetSdkVersion < 23 &&
                        !PermissionUtils.hasSelfPermissions((Context) target, PERMISSIONS)) ||
                        !PermissionUtils.verifyPermissions(grantResults)) {
                    break;
                }
                target.onPermissionGranted();
                break;
            default:
                break;
        }
    }
    
}
