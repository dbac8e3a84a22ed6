/*
 * Photo share-quality setting stored as an index into options under SETTING_PHOTO_SHARE_QUALITY:
 * defaultOption restores it during construction, onOptionSelected saves it and posts
 * RefreshSettingsEvent, and getSelectedQuality turns the current choice into 80 or 100.
 */
package com.melsatra.honor360.service.setting.selection_items;

import android.text.TextUtils;

import com.melsatra.honor360.R;
import com.melsatra.honor360.app.AirApplication;
import com.melsatra.honor360.app.AppValue;
import com.melsatra.honor360.event.RefreshSettingsEvent;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class SelectionItem_image_share_quality extends SelectionItem {

    public SelectionItem_image_share_quality() {
        id = SelectionItem.Ids.image_share_quality;
    }

    public static final String QUALITY_HIGH = "QUALITY_HIGH";
    public static final String QUALITY_LOW = "QUALITY_LOW";


    @Override
    public String getTitle() {
        return AirApplication.getInstance().getString(R.string.photo_quality);
    }

    @Override
    protected void populateOptions(List<Object> options) {
        // Order sets the stored index: QUALITY_LOW is 0 and QUALITY_HIGH is 1.
        options.add(QUALITY_LOW);
        options.add(QUALITY_HIGH);
    }

    @Override
    protected Object defaultOption() {
        Integer i = AppValue.getAsInt("SETTING_PHOTO_SHARE_QUALITY");
        // With nothing stored, or an index of 2 or more, the last option, QUALITY_HIGH, is chosen.
        if (i != null && i < options.size()) {
            return options.get(i);
        } else {
            return options.get(options.size() - 1);
        }
    }

    public int getSelectedQuality() {
        String selectedOption = (String) this.selectedOption;
        if (TextUtils.equals(selectedOption, QUALITY_LOW)) {
            // Low gives 80, high gives 100, and anything else, including null, also gives 80.
            return 80;
        } else if (TextUtils.equals(selectedOption, QUALITY_HIGH)) {
            return 100;
        } else {
            return 80;
        }
    }

    public String getSelectedOptionDisplayText() {
        return getDisplayValue(selectedOption);
    }

    @Override
    public String getDisplayValue(Object item) {
        String displayItem = null;
        // A null item throws on toString; an unknown string returns null.
        switch (item.toString()) {
            case QUALITY_LOW:
                displayItem = AirApplication.getInstance().getString(R.string.low_flow);
                break;
            case QUALITY_HIGH:
                displayItem = AirApplication.getInstance().getString(R.string.high_quality);
                break;
        }
        return displayItem;
    }


    @Override
    public void onOptionSelected(Object item) {
        super.onOptionSelected(item);
        EventBus.getDefault().post(new RefreshSettingsEvent());
        // Choosing QUALITY_LOW stores "0", which defaultOption reads back the next time this class
        // is constructed.
        AppValue.set("SETTING_PHOTO_SHARE_QUALITY", String.valueOf(options.indexOf(item)));
    }
}
