/*
 * Holds a titled group of setting items; the title is a string resource id resolved through
 * AirApplication on every getName call rather than stored.
 */
package com.melsatra.honor360.service.setting;

import com.melsatra.honor360.app.AirApplication;
import com.melsatra.honor360.service.setting.setting_items.SettingItem;

import java.util.ArrayList;
import java.util.List;

public class SettingGroup {

    private List<SettingItem> items = new ArrayList<>();

    private String name;

    private Integer titleId;

    public SettingGroup(Integer titleId) {

        this.titleId = titleId;
    }

    public String getName() {

        return AirApplication.getInstance().getString(titleId);
    }

    /**
     * The extra one is the group's title row, which is why SettingConfig subtracts one when
     * mapping to getItem.
     */
    public int getCount() {

        return items.size() + 1;
    }

    public void addItem(SettingItem item) {

        items.add(item);
    }

    /**
     * position counts items only, from 0, not the title row.
     */
    public SettingItem getItem(int position) {

        return items.get(position);
    }

    public boolean hasUpdate() {

        for (SettingItem item : items) {
            if (item.hasUpdate()) {
                return true;
            }
        }

        return false;
    }
}
