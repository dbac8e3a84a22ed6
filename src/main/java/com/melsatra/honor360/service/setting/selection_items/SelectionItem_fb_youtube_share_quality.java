/*
 * Share-quality setting for fb_youtube whose selection is kept as an index into options under
 * SETTING_FB_YOUTUBE_SHARE_QUALITY. defaultOption reads that index during base construction,
 * onOptionSelected writes it back and posts RefreshSettingsEvent, and the getSelected methods map
 * the current quality string to a bitrate, a height or localized text.
 */
package com.melsatra.honor360.service.setting.selection_items;

import android.text.TextUtils;

import com.melsatra.honor360.R;
import com.melsatra.honor360.app.AirApplication;
import com.melsatra.honor360.app.AppValue;
import com.melsatra.honor360.event.RefreshSettingsEvent;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class SelectionItem_fb_youtube_share_quality extends SelectionItem {


    public static final String QUALITY_LOW = "QUALITY_LOW";
    public static final String QUALITY_MIDDLE = "QUALITY_MIDDLE";
    public static final String QUALITY_HIGH = "QUALITY_HIGH";

    public SelectionItem_fb_youtube_share_quality() {
        id = SelectionItem.Ids.fb_youtube_share_quality;
    }

    @Override
    protected void populateOptions(List<Object> options) {
        // List order fixes the stored indices: QUALITY_LOW is 0 and QUALITY_MIDDLE is 1, so
        // reordering changes what saved values mean.
        options.add(QUALITY_LOW);
        options.add(QUALITY_MIDDLE);
    }

    @Override
    protected Object defaultOption() {
        Integer i = AppValue.getAsInt("SETTING_FB_YOUTUBE_SHARE_QUALITY");
        // A missing value or an index at or past the option count falls back to the last option;
        // nothing stored gives QUALITY_MIDDLE, while a stored 0 gives QUALITY_LOW.
        if (i != null && i < options.size()) {
            return options.get(i);
        } else {
            return options.get(options.size() - 1);
        }
    }

    @Override
    public String getTitle() {
        return AirApplication.getInstance().getString(R.string.fb_quality);
    }

    @Override
    public void onOptionSelected(Object item) {
        super.onOptionSelected(item);
        EventBus.getDefault().post(new RefreshSettingsEvent());
        // indexOf turns the chosen string back into its position, so choosing QUALITY_MIDDLE
        // stores "1".
        AppValue.set("SETTING_FB_YOUTUBE_SHARE_QUALITY", String.valueOf(options.indexOf(item)));
    }

    public int getSelectedBitrate() {
        String selectedOption = (String) this.selectedOption;
        if (TextUtils.equals(selectedOption, QUALITY_LOW)) {
            // 6 × 1024 × 1024 = 6,291,456; the middle and high branches give 10,485,760 and
            // 15,728,640, and any other value, including null, falls back to the low figure.
            return 6 * 1024 * 1024;
        } else if (TextUtils.equals(selectedOption, QUALITY_MIDDLE)) {
            return 10 * 1024 * 1024;
        } else if (TextUtils.equals(selectedOption, QUALITY_HIGH)) {
            return 15 * 1024 * 1024;
        } else {
            return 6 * 1024 * 1024;
        }
    }

    public int getSelectedHeight() {
        String selectedOption = (String) this.selectedOption;
        if (TextUtils.equals(selectedOption, QUALITY_LOW)) {
            return 960;
        } else if (TextUtils.equals(selectedOption, QUALITY_MIDDLE)) {
            return 1280;
        } else if (TextUtils.equals(selectedOption, QUALITY_HIGH)) {
            return 1504;
        } else {
            return 960;
        }
    }

    public String getSelectedOptionDisplayText() {
        return getDisplayValue(selectedOption);
    }

    @Override
    public String getDisplayValue(Object item) {
        String displayItem = null;
        // Calling toString means a null item throws NullPointerException; an unrecognized string
        // leaves displayItem null.
        switch (item.toString()) {
            case QUALITY_LOW:
                displayItem = AirApplication.getInstance().getString(R.string.low_quality_value);
                break;
            case QUALITY_MIDDLE:
                displayItem = AirApplication.getInstance().getString(R.string.mid_quality_value);
                break;
            case QUALITY_HIGH:
                displayItem = AirApplication.getInstance().getString(R.string.high_quality_value);
                break;
        }
        return displayItem;
    }


}
