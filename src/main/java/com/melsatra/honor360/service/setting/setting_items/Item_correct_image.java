/*
 * Backs the switch for automatic levelling, kept as whether the SETTING_ORIENTATION_FIX key exists
 * in AppValue. The stored state is read on each draw and written on each toggle.
 */
package com.melsatra.honor360.service.setting.setting_items;

import android.widget.CompoundButton;

import com.melsatra.honor360.R;
import com.melsatra.honor360.app.AirApplication;
import com.melsatra.honor360.app.AppValue;
import com.melsatra.honor360.log.Logger;
import com.melsatra.honor360.ui.setting.SettingFragment;

/**
 * 是否开启水平校正功能
 */
public class Item_correct_image extends SettingItem {

    public static final Logger logger = Logger.getLogger(Item_correct_image.class);

    public Item_correct_image() {
        id = 18;
        type = 2;
    }

    @Override
    public String getPrimaryText() {
        return AirApplication.getInstance().getString(R.string.auto_level);
    }

    /**
     * Tapping the row does nothing; changes arrive through setChecked instead.
     */
    @Override
    public void doAction(SettingFragment fgt) {
    }

    @Override
    public boolean isChecked() {
        return AppValue.notEmpty("SETTING_ORIENTATION_FIX");
    }

    @Override
    public void setChecked(CompoundButton cb, boolean checked) {
        // Unlike the auto-stop switch, both directions write at once, with no confirmation and no
        // check against the current state.
        if(checked){
            AppValue.setNotEmpty("SETTING_ORIENTATION_FIX");
        }else{
            AppValue.remove("SETTING_ORIENTATION_FIX");
        }
    }
}
