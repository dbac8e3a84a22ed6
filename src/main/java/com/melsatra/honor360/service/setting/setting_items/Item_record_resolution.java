/*
 * Settings row that shows the current resolution choice and opens a selection screen for it. The
 * value text and the launched screen both use selection id 3, so the two must stay in step.
 */
package com.melsatra.honor360.service.setting.setting_items;

import android.content.Intent;

import com.melsatra.honor360.R;
import com.melsatra.honor360.app.AirApplication;
import com.melsatra.honor360.service.setting.selection_items.SelectionItem;
import com.melsatra.honor360.ui.setting.SettingFragment;
import com.melsatra.honor360.ui.setting.SettingSelectionActivity;

public class Item_record_resolution extends SettingItem {

    public Item_record_resolution() {
        id = Ids.record_resolution;
        type = TYPE_DEFAULT;
    }

    @Override
    public String getPrimaryText() {
        return AirApplication.getInstance().getString(R.string.resolution_choose);
    }

    @Override
    public String getValueText() {
        // Reads the selected option of selection 3 and turns it into text. With nothing selected
        // it returns null, which matches the base class default.
        Object object = SelectionItem.getInstanceForId(3).getSelectedOption();
        return object == null ? null : object.toString();
    }

    @Override
    public void doAction(SettingFragment settingFragment) {
        Intent intent = new Intent(settingFragment.getActivity(), SettingSelectionActivity.class);
        intent.putExtra("selectionId", 3);
        settingFragment.getActivity().startActivity(intent);
    }
}
