/*
 * Switch for flipping the screen upside down, stored as a present-or-absent AppValue flag under
 * SETTING_SCREEN_REVERSE. Turning it on requires system auto-rotate to be on. Each change goes out
 * on the default EventBus as an orientation event, or as a settings refresh when the change is
 * refused.
 */
package com.melsatra.honor360.service.setting.setting_items;

import android.content.pm.ActivityInfo;
import android.widget.CompoundButton;

import com.melsatra.honor360.R;
import com.melsatra.honor360.app.AirApplication;
import com.melsatra.honor360.app.AppValue;
import com.melsatra.honor360.event.OnScreenOrientationChangeEvent;
import com.melsatra.honor360.event.RefreshSettingsEvent;
import com.melsatra.honor360.ui.base.BaseActivity;
import com.melsatra.honor360.ui.base.ScreenAutoRotateCheck;
import com.melsatra.honor360.ui.setting.SettingFragment;

import org.greenrobot.eventbus.EventBus;

public class Item_screen_reverse extends SettingItem {

    public Item_screen_reverse() {
        id = Ids.screen_reverse;
        type = TYPE_SWITCHER;
    }

    @Override
    public String getPrimaryText() {
        return AirApplication.getInstance().getString(R.string.screen_reverse);
    }

    @Override
    public boolean isChecked() {
        return AppValue.notEmpty("SETTING_SCREEN_REVERSE");
    }

    @Override
    public void setChecked(CompoundButton compoundButton, boolean isChecked) {
        // Ignores a call that matches the stored state, so setting the same value again posts no
        // event.
        if (isChecked == isChecked()) {
            return;
        }
        // Takes the topmost activity from the application's activity stack and casts it to
        // BaseActivity for the auto-rotate check and its tip.
        BaseActivity activity = ((BaseActivity) AirApplication.getInstance().getActivityStack().getTopActivity());
        ScreenAutoRotateCheck screenAutoRotateCheck = new ScreenAutoRotateCheck(activity);
        // 开启
        if (isChecked) {
            boolean isAutoRotateOn = screenAutoRotateCheck.isAutoRotateON();
            if (isAutoRotateOn) {
                AppValue.setNotEmpty("SETTING_SCREEN_REVERSE");
                EventBus.getDefault().post(new OnScreenOrientationChangeEvent(ActivityInfo.SCREEN_ORIENTATION_REVERSE_PORTRAIT));
            } else {
                AppValue.remove("SETTING_SCREEN_REVERSE");
                EventBus.getDefault().post(new RefreshSettingsEvent());
                screenAutoRotateCheck.showTip();
            }
        }
        // 关闭
        else {
            AppValue.remove("SETTING_SCREEN_REVERSE");
            EventBus.getDefault().post(new OnScreenOrientationChangeEvent(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT));
        }
    }

    @Override
    public void doAction(SettingFragment settingFragment) {
    }
}
