/*
 * Handles the runtime location permission for MainActivity, asking for fine and coarse location
 * together under one fixed request code. requestGpsPermission either calls the activity's granted
 * hook at once or starts the system request, and handleGpsPermissionResult reads the callback for
 * that code and calls the same hook on success.
 */
package com.melsatra.honor360.ui.home;

import android.Manifest;
import android.content.Context;
import android.support.v4.app.ActivityCompat;

import permissions.dispatcher.PermissionUtils;

final class MainActivityPermissionsDispatcher {
    private static final int REQUEST_ACCESS_LOCATION = 2;
    /**
     * Both permissions are always checked and requested as a pair.
     */
    private static final String[] LOCATION_PERMISSIONS = new String[]{
            Manifest.permission.ACCESS_FINE_LOCATION,
            Manifest.permission.ACCESS_COARSE_LOCATION
    };

    private MainActivityPermissionsDispatcher() {}

    /**
     * If the check passes, onLocationPermissionGranted runs at once. Otherwise the system is asked
     * for both permissions under code 2.
     */
    static void requestGpsPermission(MainActivity target) {
        if (PermissionUtils.hasSelfPermissions((Context) target, LOCATION_PERMISSIONS)) {
            target.onLocationPermissionGranted();
        } else {
            ActivityCompat.requestPermissions(target, LOCATION_PERMISSIONS, REQUEST_ACCESS_LOCATION);
        }
    }

    /**
     * Other request codes are ignored. For code 2, an app targeting below 23 that still lacks the
     * permissions returns early; otherwise the hook runs only when verifyPermissions accepts the
     * grant results.
     */
    static void handleGpsPermissionResult(MainActivity target, int requestCode, int[] grantResults) {
        switch (requestCode) {
            case REQUEST_ACCESS_LOCATION:
                if (target.getApplicationInfo().targetSdkVersion < 23 && !PermissionUtils.hasSelfPermissions((Context) target, LOCATION_PERMISSIONS)) {
                    return;
                }
                if (PermissionUtils.verifyPermissions(grantResults)) {
                    target.onLocationPermissionGranted();
                }
                break;
            default:
                break;
        }
    }
}
