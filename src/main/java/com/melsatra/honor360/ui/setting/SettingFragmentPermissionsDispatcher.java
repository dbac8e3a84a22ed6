/*
 * Gates requestGps behind the fine and coarse location permissions. requestGpsWithCheck calls it
 * directly when both are held and otherwise asks the system with request code 4.
 * handlePermissionResult calls requestGps when that request comes back fully granted; any other
 * request code is ignored.
 */
package com.melsatra.honor360.ui.setting;

import android.Manifest;
import android.os.Build;

import permissions.dispatcher.PermissionUtils;

final class SettingFragmentPermissionsDispatcher {

  private static final int REQUEST_CODE_GPS = 4;

  private static final String[] LOCATION_PERMISSIONS = new String[]{Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION};

  private SettingFragmentPermissionsDispatcher() {
  }

  static void requestGpsWithCheck(SettingFragment target) {
    if (PermissionUtils.hasSelfPermissions(target.getActivity(), LOCATION_PERMISSIONS)) {
      target.requestGps();
    } else {
      target.requestPermissions(LOCATION_PERMISSIONS, REQUEST_CODE_GPS);
    }
  }

  static void handlePermissionResult(SettingFragment target, int requestCode, int[] grantResults) {
    switch (requestCode) {
      case REQUEST_CODE_GPS:
        // For apps targeting below API 23 (M), the live permission check decides. In every case,
        // each entry in grantResults must also be granted, or requestGps is skipped.
        if ((target.getActivity().getApplicationInfo().targetSdkVersion < Build.VERSION_CODES.M && !PermissionUtils.hasSelfPermissions(target.getActivity(), LOCATION_PERMISSIONS))
                || !PermissionUtils.verifyPermissions(grantResults)) {
          break;
        }
        target.requestGps();
        break;
      default:
        break;
    }
  }

}
