/*
 * Base model for one about-page row: an id from Ids, a label, a value and a flag for whether
 * tapping does anything. Subclasses set the id in their constructor, override the getters to
 * compute live text, and implement doAction to react to a tap from AboutActivity.
 */
package com.melsatra.honor360.service.setting.about_items;

import com.melsatra.honor360.ui.setting.AboutActivity;

public abstract class AboutItem {

    public interface Ids {

        public static final int serial = 0;
        public static final int firmware = 1;
        public static final int app_version = 2;
        public static final int purchase = 3;
        public static final int contact = 4;
    }

    protected Integer id;

    public Integer getId() {

        return id;
    }

    public void setId(Integer id) {

        this.id = id;
    }

    protected String primaryText;

    public String getPrimaryText() {

        return primaryText;
    }

    public void setPrimaryText(String primaryText) {

        this.primaryText = primaryText;
    }

    protected String valueText;

    public String getValueText() {

        return valueText;
    }

    public void setValueText(String valueText) {

        this.valueText = valueText;
    }

    /**
     * Rows are actionable unless a subclass clears this.
     */
    protected boolean hasAction = true;

    public boolean isHasAction() {

        return hasAction;
    }

    public void setHasAction(boolean hasAction) {

        this.hasAction = hasAction;
    }

    public String getTip() {

        return null;
    }

    public abstract void doAction(AboutActivity about);

    /**
     * Returns the same flag as isHasAction unless overridden; subclasses may override the two
     * separately.
     */
    public boolean showHasAction() {

        return hasAction;
    }
}
