/*
 * Recording resolution setting with Resolution.P960 and Resolution.P1280 as options, stored as
 * text under CAMERA_RESOLUTION. onOptionSelected saves item.toString() and posts
 * RefreshSettingsEvent, and defaultOption reads the text back through Resolution.parse, so
 * toString and parse must agree for a saved choice to be restored.
 */
package com.melsatra.honor360.service.setting.selection_items;

import com.melsatra.honor360.R;
import com.melsatra.honor360.app.AirApplication;
import com.melsatra.honor360.app.AppValue;
import com.melsatra.honor360.event.RefreshSettingsEvent;
import com.melsatra.honor360.model.camera.Resolution;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class SelectionItem_record_resolution extends SelectionItem {

    public SelectionItem_record_resolution() {
        id = SelectionItem.Ids.record_resolution;
    }

    @Override
    protected void populateOptions(List<Object> options) {
        options.add(Resolution.P960);
        options.add(Resolution.P1280);
    }

    @Override
    protected Object defaultOption() {
        Resolution savedResolution = Resolution.parse(AppValue.get("CAMERA_RESOLUTION"));

        // Matching uses equals but returns the list's own instance, which the base
        // isOptionSelected identity check needs.
        for (Object resolution : options) {
            if (resolution.equals(savedResolution)) {
                return resolution;
            }
        }

        // No saved value or no match falls back to the last option, P1280.
        return options.get(options.size() - 1);
    }

    @Override
    public String getTitle() {
        return AirApplication.getInstance().getString(R.string.resolution_choose);
    }

    @Override
    public String getDisplayValue(Object item) {
        return item.toString();
    }

    @Override
    public void onOptionSelected(Object item) {
        super.onOptionSelected(item);
        EventBus.getDefault().post(new RefreshSettingsEvent());
        AppValue.set("CAMERA_RESOLUTION", item.toString());
    }

}
