/*
 * Settings row that opens ChooseLogoActivity from the fragment's activity. It overrides no value
 * text or switch state.
 */
package com.melsatra.honor360.service.setting.setting_items;

import android.content.Intent;

import com.melsatra.honor360.R;
import com.melsatra.honor360.app.AirApplication;
import com.melsatra.honor360.ui.setting.ChooseLogoActivity;
import com.melsatra.honor360.ui.setting.SettingFragment;

public class Item_logo_choice extends SettingItem {

    public Item_logo_choice() {
        id = 21;
        type = 1;
    }

    @Override
    public String getPrimaryText() {
        return AirApplication.getInstance().getString(R.string.logo_choose);
    }

    @Override
    public void doAction(SettingFragment fgt) {
        // A plain Intent with no extras, started from the hosting activity.
        Intent intent = new Intent(fgt.getActivity(), ChooseLogoActivity.class);
        fgt.getActivity().startActivity(intent);
    }
}
