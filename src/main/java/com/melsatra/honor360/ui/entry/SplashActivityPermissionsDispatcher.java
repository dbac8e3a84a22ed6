/*
 * Static helper that checks and requests the two storage permissions for SplashActivity under
 * request code 1. It calls onStoragePermissionGranted when they are already held or come back
 * granted.
 */
package com.melsatra.honor360.ui.entry;

import android.Manifest;
import android.os.Build;
import android.support.v4.app.ActivityCompat;

import permissions.dispatcher.PermissionUtils;

final class SplashActivityPermissionsDispatcher {

    private static final int PERMISSION_REQUEST_CODE = 1;

    private static final String[] STORAGE_PERMISSIONS = {Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE};

    private SplashActivityPermissionsDispatcher() {
    }

    static void checkAndRequestPermissions(SplashActivity target) {
        // Requests when either permission is missing; the user's answer arrives in the activity's
        // onRequestPermissionsResult.
        if ((!PermissionUtils.hasSelfPermissions(target, STORAGE_PERMISSIONS))) {
            ActivityCompat.requestPermissions(target, STORAGE_PERMISSIONS, PERMISSION_REQUEST_CODE);
        } else {
            target.onStoragePermissionGranted();
        }
    }

    /**
     * For request code 1 it returns early if the app targets below Android M and still lacks the
     * permissions. Otherwise it calls onStoragePermissionGranted only when verifyPermissions finds
     * every result granted. Other codes are ignored.
     */
    static void handlePermissionResult(SplashActivity target, int requestCode, int[] grantResults) {
        switch (requestCode) {
            case PERMISSION_REQUEST_CODE:
                if ((target.getApplicationInfo().targetSdkVersion < Build.VERSION_CODES.M && !PermissionUtils.hasSelfPermissions(target, STORAGE_PERMISSIONS))) {
                    break;
                }
                if (PermissionUtils.verifyPermissions(grantResults)) {
                    target.onStoragePermissionGranted();
                }
                break;
            default:
                break;
        }
    }
}
