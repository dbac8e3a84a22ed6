/*
 * Backs the location switch by combining a stored flag with the runtime location permissions. The
 * switch reads as on only when fine and coarse location are both granted and SETTING_GPS_OPEN
 * exists in AppValue. Turning it on without permission stores nothing and hands the request to
 * MainActivity instead.
 */
package com.melsatra.honor360.service.setting.setting_items;

import android.Manifest;
import android.widget.CompoundButton;

import com.melsatra.honor360.R;
import com.melsatra.honor360.app.AirApplication;
import com.melsatra.honor360.app.AppValue;
import com.melsatra.honor360.ui.home.MainActivity;
import com.melsatra.honor360.ui.setting.SettingFragment;

import permission.helper.PermissionHelper;

public class Item_gps extends SettingItem {

    public Item_gps() {
        id = 35;
        type = 2;
    }

    @Override
    public String getPrimaryText() {
        return AirApplication.getInstance().getString(R.string.gps_switch);
    }

    @Override
    public void doAction(SettingFragment fgt) {

    }

    @Override
    public boolean isChecked() {
        boolean hasLocationPermission = hasLocationPermission();
        // Without permission this returns false whatever is stored, so a revoked permission shows
        // the switch as off even while the key remains.
        return hasLocationPermission ? AppValue.notEmpty("SETTING_GPS_OPEN") : hasLocationPermission;
    }

    @Override
    public void setChecked(CompoundButton cb, boolean checked) {
        if (checked) {
            if (hasLocationPermission()) {
                AppValue.setNotEmpty("SETTING_GPS_OPEN");
            } else {
                // MainActivity is found through the activity stack, and the key is not written on
                // this path.
                MainActivity mainActivity = (MainActivity) AirApplication.getInstance().getActivityStack().findActivity(MainActivity.class);
                mainActivity.requestGps();
            }
        } else {
            AppValue.remove("SETTING_GPS_OPEN");
        }
    }

    private boolean hasLocationPermission() {
        boolean hasPermission = PermissionHelper.hasPermissions(AirApplication.getInstance(), new String[]{
                Manifest.permission.ACCESS_FINE_LOCATION});

        // Both permissions must be granted, and coarse location is checked only when fine location
        // is.
        hasPermission = hasPermission && PermissionHelper.hasPermissions(AirApplication.getInstance(), new String[]{
                Manifest.permission.ACCESS_COARSE_LOCATION});

        return hasPermission;
    }

}
