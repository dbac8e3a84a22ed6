/*
 * Settings row that opens the live streaming start screen, and only while AirCamera has an
 * instance.
 */
package com.melsatra.honor360.service.setting.setting_items;

import android.content.Intent;

import com.melsatra.honor360.R;
import com.melsatra.honor360.app.AirApplication;
import com.melsatra.honor360.camera.AirCamera;
import com.melsatra.honor360.ui.capture.LiveInstaStartActivity;
import com.melsatra.honor360.ui.setting.SettingFragment;

public class Item_live extends SettingItem {

    public Item_live() {
        id = 49;
        type = 1;
        // The enabled field starts false, but isEnabled below checks the camera on each call
        // instead of reading it.
        enabled = false;
    }

    @Override
    public String getPrimaryText() {
        return AirApplication.getInstance().getString(R.string.insta_live);
    }

    @Override
    public boolean isEnabled() {
        return AirCamera.getInstance()==null ? false : true;
    }

    @Override
    public void doAction(SettingFragment fgt) {
        // The check is repeated here, so a tap that arrives after the camera is gone does nothing.
        if(isEnabled()){
            Intent intent = new Intent();
            intent.setClass(fgt.getContext(), LiveInstaStartActivity.class);
            fgt.getContext().startActivity(intent);
        }
    }
}
