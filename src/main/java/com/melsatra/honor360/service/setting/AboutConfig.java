/*
 * Holds the single, fixed list of about-page rows, built once when the class loads and shared by
 * every caller of getInstance.
 */
package com.melsatra.honor360.service.setting;

import com.melsatra.honor360.service.setting.about_items.AboutItem;
import com.melsatra.honor360.service.setting.about_items.AboutItem_app_version;
import com.melsatra.honor360.service.setting.about_items.AboutItem_contact;
import com.melsatra.honor360.service.setting.about_items.AboutItem_firmware;
import com.melsatra.honor360.service.setting.about_items.AboutItem_purchase;
import com.melsatra.honor360.service.setting.about_items.AboutItem_serial;

import java.util.ArrayList;
import java.util.List;

public class AboutConfig {

    private static final AboutConfig instance = new AboutConfig();

    public static AboutConfig getInstance() {

        return instance;
    }

    /**
     * getItems hands out this list itself, so any change a caller makes is seen by every other
     * caller.
     */
    private List<AboutItem> items = new ArrayList<>();

    private AboutConfig() {

        initItems();
    }

    private void initItems() {

        // Insertion order here is the order getItems returns, and it lines up with the
        // AboutItem.Ids values 0 to 4.
        items.add(new AboutItem_serial());
        items.add(new AboutItem_firmware());
        items.add(new AboutItem_app_version());
        items.add(new AboutItem_purchase());
        items.add(new AboutItem_contact());
    }

    public List<AboutItem> getItems() {

        return items;
    }
}
