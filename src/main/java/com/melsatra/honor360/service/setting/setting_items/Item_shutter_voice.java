/*
 * On/off switch for the shutter sound, kept as a present-or-absent AppValue flag under
 * SETTING_SHUTTER_VOICE.
 */
package com.melsatra.honor360.service.setting.setting_items;

import android.widget.CompoundButton;

import com.melsatra.honor360.R;
import com.melsatra.honor360.app.AirApplication;
import com.melsatra.honor360.app.AppValue;
import com.melsatra.honor360.ui.setting.SettingFragment;

public class Item_shutter_voice extends SettingItem {

    public Item_shutter_voice() {
        id = Ids.shutter_voice;
        type = TYPE_SWITCHER;
    }

    @Override
    public String getPrimaryText() {
        return AirApplication.getInstance().getString(R.string.shootSound);
    }

    @Override
    public boolean isChecked() {
        return AppValue.notEmpty("SETTING_SHUTTER_VOICE");
    }

    @Override
    public void setChecked(CompoundButton compoundButton, boolean isChecked) {
        // Writes the new state straight to the flag without checking the current one, so repeating
        // a value just sets or removes it again. Nothing is posted to other parts of the app.
        if (isChecked) {
            AppValue.setNotEmpty("SETTING_SHUTTER_VOICE");
        } else {
            AppValue.remove("SETTING_SHUTTER_VOICE");
        }
    }

    @Override
    public void doAction(SettingFragment settingFragment) {

    }
}
