/*
 * Backs a switch row for the fifteen-minute recording limit, stored as whether the
 * SETTING_AUTO_STOP key exists in AppValue. Turning the switch on stores the key and counts an
 * analytics event straight away. Turning it off shows a confirmation dialog on the topmost
 * activity, and only confirming removes the key. Cancelling writes the key back and posts
 * RefreshSettingsEvent so that the list redraws the switch as on.
 */
package com.melsatra.honor360.service.setting.setting_items;

import android.support.v4.app.FragmentActivity;
import android.widget.CompoundButton;

import com.melsatra.honor360.R;
import com.melsatra.honor360.analytics.ARVAnalytics;
import com.melsatra.honor360.analytics.AnalyticsEvent;
import com.melsatra.honor360.app.AirApplication;
import com.melsatra.honor360.app.AppValue;
import com.melsatra.honor360.event.RefreshSettingsEvent;
import com.melsatra.honor360.ui.setting.SettingFragment;
import com.melsatra.honor360.widget.dialog.CommonConfirmDialog;

import org.greenrobot.eventbus.EventBus;

/**
 * 是否开启15分钟视频录制限制
 */
public class Item_auto_stop extends SettingItem {

    public Item_auto_stop() {
        id = 16;
        type = 2;
    }

    @Override
    public String getPrimaryText() {
        return AirApplication.getInstance().getString(R.string.pause_long_video);
    }

    @Override
    public void doAction(SettingFragment fgt) {
    }

    @Override
    public boolean isChecked() {
        return AppValue.notEmpty("SETTING_AUTO_STOP");
    }

    @Override
    public void setChecked(CompoundButton cb, boolean checked) {
        // A call that matches the stored state does nothing, so redrawing the switch to its saved
        // value neither counts analytics nor reopens the dialog.
        if(checked==isChecked()){
            return;
        }

        if(checked){
            AppValue.setNotEmpty("SETTING_AUTO_STOP");
            ARVAnalytics.count(AirApplication.getInstance(), AnalyticsEvent.SETTING_PAGE_OPEN15_MIN_LIMIT);
        }else{
            // The key is not removed here; the switch already shows off while the dialog waits for
            // the user's answer.
            showDisableConfirmDialog(cb);
        }
    }

    private void showDisableConfirmDialog(final CompoundButton cb){
        CommonConfirmDialog dialog = new CommonConfirmDialog();
        dialog.configureDialog(AirApplication.getInstance().getString(R.string.time_stop_desc), "");
        dialog.setCommonConfirmDialogListener(new CommonConfirmDialog.CommonConfirmDialogListener() {
            @Override
            public void onCommonConfirmDialogConfirm() {
                AppValue.remove("SETTING_AUTO_STOP");
                ARVAnalytics.count(AirApplication.getInstance(), AnalyticsEvent.SETTING_PAGE_CLOSE15_MIN_LIMIT);
            }
            @Override
            public void onCommonConfirmDialogCancel() {
                // The switch was already flipped off on screen, so the key is restored and the
                // list is refreshed to show it checked again.
                AppValue.setNotEmpty("SETTING_AUTO_STOP");
                EventBus.getDefault().post(new RefreshSettingsEvent());
            }
        });
        // The dialog needs a FragmentManager, which is taken from whatever activity is topmost;
        // the cast requires that activity to be a FragmentActivity.
        final FragmentActivity activity = (FragmentActivity) AirApplication.getInstance().getActivityStack().getTopActivity();
        dialog.show(activity.getSupportFragmentManager());
    }
}
