/*
 * Base class for one row of the settings list. Each row carries a type constant, an id from Ids,
 * texts, and enabled and value-active flags. Subclasses supply doAction(SettingFragment). They
 * override the defaults for value text, update marker, checked state and switch handling as their
 * row needs.
 */
package com.melsatra.honor360.service.setting.setting_items;

import android.app.Activity;
import android.widget.CompoundButton;

import com.melsatra.honor360.ui.setting.SettingFragment;

public abstract class SettingItem {

    /**
     * Row kinds stored in type. The subclasses here set TYPE_DEFAULT for rows that open something
     * and TYPE_SWITCHER for on/off rows. An int field that is never set reads 0, which equals
     * TYPE_NO_ACTION.
     */
    public static final int TYPE_NO_ACTION = 0;
    public static final int TYPE_DEFAULT   = 1;
    public static final int TYPE_SWITCHER  = 2;

    protected String  primaryText;
    protected String  subText;
    protected int     type;

    protected boolean enabled     = true;
    protected boolean valueActive = true;

    protected Integer id;

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    /**
     * The subclasses here return a string resource instead of this field, so setPrimaryText does
     * not change their label.
     */
    public String getPrimaryText() {
        return primaryText;
    }

    public void setPrimaryText(String primaryText) {
        this.primaryText = primaryText;
    }

    public String getSubText() {
        return subText;
    }

    public void setSubText(String subText) {
        this.subText = subText;
    }

    public String getValueText() {
        return null;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public boolean isValueActive() {
        return valueActive;
    }

    public void setValueActive(boolean valueActive) {
        this.valueActive = valueActive;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    /**
     * Defaults for rows without an update marker or switch. isChecked returns false and setChecked
     * ignores its input unless a subclass overrides them.
     */
    public boolean hasUpdate() {
        return false;
    }

    public boolean isChecked() {
        return false;
    }

    public void setChecked(CompoundButton compoundButton, boolean isChecked) {
    }

    public abstract void doAction(SettingFragment settingFragment);

    /**
     * Second entry point that does nothing by default. The web page rows override it and route
     * their fragment overload through it.
     */
    public void doAction(Activity activity) {

    }

    /**
     * Row ids grouped in blocks that each start at a multiple of 16: 0 to 2, 16 to 21, 32 to 37
     * and 48 to 52.
     */
    public interface Ids {
        int login                   = 0;
        int user_share              = 1;
        int facebook_binding        = 2;
        int auto_stop               = 16;
        int stitching_problem       = 17;
        int correct_image           = 18;
        int shutter_voice           = 19;
        int record_resolution       = 20;
        int logo_choice             = 21;
        int language                = 32;
        int fb_youtube_share_quality = 33;
        int image_share_quality     = 34;
        int gps                     = 35;
        int cache                   = 36;
        int screen_reverse          = 37;

        int about                   = 48;
        int live                    = 49;
        int instruction_beginner    = 50;
        int instruction_advanced    = 51;
        int question_and_feedback   = 52;

    }
}
