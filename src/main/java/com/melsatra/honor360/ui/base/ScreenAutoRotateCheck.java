/*
 * Checks the system auto-rotate setting and offers a confirm dialog whose confirm button opens the
 * system display settings.
 */
package com.melsatra.honor360.ui.base;

import android.content.Intent;
import android.provider.Settings;
import android.support.v4.app.FragmentActivity;

import com.melsatra.honor360.R;
import com.melsatra.honor360.widget.dialog.CommonConfirmDialog;

/**
 * 屏幕方向检查
 */
public class ScreenAutoRotateCheck {

    private FragmentActivity activity;

    public ScreenAutoRotateCheck(FragmentActivity activity) {
        this.activity = activity;
    }

    /**
     * 自动旋转
     */
    public boolean isAutoRotateON() {
        boolean autoRotateOn = false;
        // Starts at 0, so a missing setting reads as auto-rotate off instead of failing.
        int s = 0;
        try {
            s = android.provider.Settings.System.getInt(activity.getContentResolver(), Settings.System.ACCELEROMETER_ROTATION);
        } catch (Settings.SettingNotFoundException e) {
            e.printStackTrace();
        }
        if (s != 0) {
            autoRotateOn = true;
        }
        return autoRotateOn;

    }


    public void showTip() {
        CommonConfirmDialog commonConfirmDialog = new CommonConfirmDialog();
        // The dialog is configured with the reverse-screen tip, an empty string, the sure and
        // cancel labels, and a problem icon.
        commonConfirmDialog.configureDialog(
                activity.getString(R.string.tip_screen_reverse),
                "",
                activity.getString(R.string.sure),
                activity.getString(R.string.cancel),
                R.mipmap.all_ic_problem
        );
        commonConfirmDialog.setCommonConfirmDialogListener(new CommonConfirmDialog.CommonConfirmDialogListener() {
            @Override
            public void onCommonConfirmDialogConfirm() {
                // Confirm launches the system display settings, where auto-rotate can be changed;
                // cancel only dismisses the dialog.
                Intent intent = new Intent(Settings.ACTION_DISPLAY_SETTINGS);
                activity.startActivity(intent);
            }

            @Override
            public void onCommonConfirmDialogCancel() {
            }
        });
        // Needs the support fragment manager, which is why the activity is held as a
        // FragmentActivity.
        commonConfirmDialog.show(activity.getSupportFragmentManager());
    }

}
