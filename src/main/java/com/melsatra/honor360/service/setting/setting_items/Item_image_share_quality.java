/*
 * Settings row for photo share quality. It shows the chosen option and opens the selection screen
 * for it. It is tied to selection id 2 in both the value lookup and the selectionId extra, so
 * those numbers must match, as the video quality row does with 1 and the language row with 0.
 */
package com.melsatra.honor360.service.setting.setting_items;

import android.content.Intent;

import com.melsatra.honor360.R;
import com.melsatra.honor360.app.AirApplication;
import com.melsatra.honor360.service.setting.selection_items.SelectionItem;
import com.melsatra.honor360.service.setting.selection_items.SelectionItem_image_share_quality;
import com.melsatra.honor360.ui.setting.SettingFragment;
import com.melsatra.honor360.ui.setting.SettingSelectionActivity;

public class Item_image_share_quality extends SettingItem {

    public Item_image_share_quality() {
        id = 34;
        type = 1;
    }

    @Override
    public String getPrimaryText() {
        return AirApplication.getInstance().getString(R.string.photo_quality);
    }

    @Override
    public String getValueText() {
        // The cast relies on getInstanceForId(2) returning the photo share quality selection.
        SelectionItem_image_share_quality item = (SelectionItem_image_share_quality) SelectionItem.getInstanceForId(2);
        return item.getSelectedOptionDisplayText();
    }

    @Override
    public void doAction(SettingFragment fgt) {
        Intent intent = new Intent(fgt.getActivity(), SettingSelectionActivity.class);
        intent.putExtra("selectionId", 2);
        fgt.getActivity().startActivity(intent);
    }
}
