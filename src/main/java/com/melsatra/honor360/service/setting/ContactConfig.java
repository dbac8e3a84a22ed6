/*
 * Holds the single, fixed list of contact rows, created eagerly when the class loads and built
 * once by the private constructor, so every getInstance caller shares one list.
 */
package com.melsatra.honor360.service.setting;

import com.melsatra.honor360.service.setting.contact_items.ContactItem;
import com.melsatra.honor360.service.setting.contact_items.ContactItem_email;
import com.melsatra.honor360.service.setting.contact_items.ContactItem_facebook;
import com.melsatra.honor360.service.setting.contact_items.ContactItem_phone;
import com.melsatra.honor360.service.setting.contact_items.ContactItem_website;
import com.melsatra.honor360.service.setting.contact_items.ContactItem_wechat;
import com.melsatra.honor360.service.setting.contact_items.ContactItem_weibo;

import java.util.ArrayList;
import java.util.List;

public class ContactConfig {

    private static final ContactConfig instance = new ContactConfig();

    public static ContactConfig getInstance() {

        return instance;
    }

    /**
     * Returned directly by getItems, so callers share and can change this same list.
     */
    private List<ContactItem> items = new ArrayList<>();

    private ContactConfig() {

        initItems();
    }

    private void initItems() {

        // The six items are added once, and this order is the order getItems returns.
        items.add(new ContactItem_email());
        items.add(new ContactItem_phone());
        items.add(new ContactItem_wechat());
        items.add(new ContactItem_weibo());
        items.add(new ContactItem_facebook());
        items.add(new ContactItem_website());
    }

    public List<ContactItem> getItems() {

        return items;
    }
}
