/*
 * Base for one row of a contact screen: each subclass fills id, primaryText and valueText in its
 * constructor and implements doAction, which receives the hosting ContactUsActivity so it can
 * start intents or call that screen's methods.
 */
package com.melsatra.honor360.service.setting.contact_items;

import com.melsatra.honor360.ui.setting.ContactUsActivity;

public abstract class ContactItem {

    protected Integer id;
    protected String primaryText;
    protected String valueText;

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public String getPrimaryText() {
        return primaryText;
    }

    public void setPrimaryText(String primaryText) {
        this.primaryText = primaryText;
    }

    public String getValueText() {
        return valueText;
    }

    public void setValueText(String valueText) {
        this.valueText = valueText;
    }

    public abstract void doAction(ContactUsActivity activity);

    public interface Ids {
        int email = 0, phone = 1, wechat = 2, weibo = 3, facebook = 4, website = 5;
    }

}
