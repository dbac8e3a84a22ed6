/*
 * Flattens the setting groups into one indexed list in which each group takes a title row followed
 * by its items. init builds the groups, then records each group's first flat index in
 * groupStartIndexes; getCount, isGroupTitle and getItem all read positions through that layout.
 * The instance is created when the class loads, and the layout is fixed from then on.
 */
package com.melsatra.honor360.service.setting;

import com.melsatra.honor360.R;
import com.melsatra.honor360.log.Logger;
import com.melsatra.honor360.service.setting.setting_items.Item_about;
import com.melsatra.honor360.service.setting.setting_items.Item_auto_stop;
import com.melsatra.honor360.service.setting.setting_items.Item_cache;
import com.melsatra.honor360.service.setting.setting_items.Item_facebook_binding;
import com.melsatra.honor360.service.setting.setting_items.Item_fb_youtube_share_quality;
import com.melsatra.honor360.service.setting.setting_items.Item_gps;
import com.melsatra.honor360.service.setting.setting_items.Item_image_share_quality;
import com.melsatra.honor360.service.setting.setting_items.Item_language;
import com.melsatra.honor360.service.setting.setting_items.Item_login;
import com.melsatra.honor360.service.setting.setting_items.Item_logo_choice;
import com.melsatra.honor360.service.setting.setting_items.Item_screen_reverse;
import com.melsatra.honor360.service.setting.setting_items.Item_shutter_voice;
import com.melsatra.honor360.service.setting.setting_items.Item_stitching_problem;
import com.melsatra.honor360.service.setting.setting_items.Item_user_share;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class SettingConfig {

    public static final Logger logger = Logger.getLogger(SettingConfig.class);

    private static final SettingConfig instance = new SettingConfig();

    public static SettingConfig getInstance() {

        return instance;
    }

    private List<SettingGroup> groups = new ArrayList<>();

    /**
     * Keys are title-row positions in ascending order; a LinkedHashMap keeps that insertion order,
     * which getItem's scan relies on.
     */
    private Map<Integer, SettingGroup> groupStartIndexes = new LinkedHashMap<>();

    private SettingConfig() {

        init();
    }

    /**
     * Each group counts one title plus its items, so the groups below give 4 + 5 + 7 + 2 = 18
     * rows.
     */
    public int getCount() {

        int count = 0;
        for (SettingGroup group : groups) {
            count += group.getCount();
        }
        return count;
    }

    /**
     * True only at 0, 4, 9 and 16 for the groups built below.
     */
    public boolean isGroupTitle(int location) {

        return groupStartIndexes.keySet().contains(location);
    }

    public Object getItem(int location) {

        Object item = null;
        Set<Integer> locations = groupStartIndexes.keySet();
        for (Integer integer : locations) {
            SettingGroup group = groupStartIndexes.get(integer);
            // The first group whose range reaches past location owns it: location 5 skips the
            // group at 0 (rows 0 to 3) and lands in the group at 4, giving that group's item 5 - 4
            // - 1 = 0, the auto-stop item. A position at or past the total count matches no group
            // and returns null.
            if (location < integer + group.getCount()) {
                if (location == integer) {
                    item = group.getName();
                } else {
                    item = group.getItem(location - integer - 1);
                }
                break;
            }
        }
        return item;
    }

    /**
     * initGroups must run first, because the start indexes are running sums of the finished group
     * counts: 0, 4, 9 and 16.
     */
    private void init() {

        initGroups();
        int startIndex = 0;
        for (int i = 0; i < groups.size(); i++) {
            SettingGroup group = groups.get(i);
            groupStartIndexes.put(startIndex, group);
            startIndex += group.getCount();
        }
    }

    private void initGroups() {

        SettingGroup meGroup = new SettingGroup(R.string.me);
        meGroup.addItem(new Item_login());
        meGroup.addItem(new Item_user_share());
        meGroup.addItem(new Item_facebook_binding());
        addGroup(meGroup);

        SettingGroup shootingGroup = new SettingGroup(R.string.shooting_set);
        shootingGroup.addItem(new Item_auto_stop());
        shootingGroup.addItem(new Item_stitching_problem());
        shootingGroup.addItem(new Item_shutter_voice());
        shootingGroup.addItem(new Item_logo_choice());
        addGroup(shootingGroup);

        SettingGroup appGroup = new SettingGroup(R.string.app_set);
        appGroup.addItem(new Item_language());
        appGroup.addItem(new Item_fb_youtube_share_quality());
        appGroup.addItem(new Item_image_share_quality());
        appGroup.addItem(new Item_gps());
        appGroup.addItem(new Item_cache());
        appGroup.addItem(new Item_screen_reverse());
        addGroup(appGroup);

        SettingGroup otherGroup = new SettingGroup(R.string.other_set);
        otherGroup.addItem(new Item_about());
        addGroup(otherGroup);
    }

    private void addGroup(SettingGroup group) {

        groups.add(group);
    }

    /**
     * True as soon as any item in any group reports an update.
     */
    public boolean hasUpdate() {

        for (SettingGroup group : groups) {
            if (group.hasUpdate()) {
                return true;
            }
        }

        return false;
    }
}
