/*
 * Settings row that shows the current language key from LanguageManager and opens the selection
 * screen with selectionId 0.
 */
package com.melsatra.honor360.service.setting.setting_items;

import android.content.Intent;

import com.melsatra.honor360.R;
import com.melsatra.honor360.app.AirApplication;
import com.melsatra.honor360.service.setting.LanguageManager;
import com.melsatra.honor360.ui.setting.SettingFragment;
import com.melsatra.honor360.ui.setting.SettingSelectionActivity;

/**
 * 用于设置语言
 */
public class Item_language extends SettingItem {

    public Item_language() {
        id = 32;
        type = 1;
    }


    @Override
    public String getPrimaryText() {
        return AirApplication.getInstance().getString(R.string.language);
    }

    @Override
    public String getValueText() {
        // The value is read at draw time, so the row shows a newly chosen key once it is redrawn.
        return LanguageManager.getInstance().getCurrentLanguageKey();
    }

    @Override
    public void doAction(SettingFragment fgt) {
        Intent intent = new Intent(fgt.getActivity(), SettingSelectionActivity.class);
        // 0 is the selection id used for languages, next to 1 for video share quality and 2 for
        // photo share quality.
        intent.putExtra("selectionId", 0);
        fgt.getActivity().startActivity(intent);
    }

}
