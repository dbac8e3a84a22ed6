/*
 * Display-only about-page row showing the connected AirCamera's serial, or the connet_left_text
 * string when no camera instance exists.
 */
package com.melsatra.honor360.service.setting.about_items;

import com.melsatra.honor360.R;
import com.melsatra.honor360.app.AirApplication;
import com.melsatra.honor360.camera.AirCamera;
import com.melsatra.honor360.ui.setting.AboutActivity;

public class AboutItem_serial extends AboutItem {

    public AboutItem_serial() {

        id = Ids.serial;
        // Cleared here and never set again, so the row reports no action; doAction does nothing if
        // called anyway.
        hasAction = false;
    }

    @Override
    public String getPrimaryText() {

        return AirApplication.getInstance().getString(R.string.serial_title);
    }

    @Override
    public String getValueText() {

        AirCamera instance = AirCamera.getInstance();
        return instance == null ? AirApplication.getInstance().getString(R.string.connet_left_text) : instance.getCameraInfo().serial;
    }

    @Override
    public void doAction(AboutActivity about) {

    }
}
