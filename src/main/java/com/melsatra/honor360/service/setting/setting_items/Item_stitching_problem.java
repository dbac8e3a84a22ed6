/*
 * Settings row for stitching calibration, enabled only while AirCamera has an instance. Tapping it
 * counts the page entry and shows a StitchStateDialog. The dialog's confirm button starts
 * StitchActivity and counts the start of calibration, while cancel only closes the dialog.
 */
package com.melsatra.honor360.service.setting.setting_items;

import android.app.Activity;
import android.content.Intent;

import com.melsatra.honor360.R;
import com.melsatra.honor360.analytics.ARVAnalytics;
import com.melsatra.honor360.analytics.AnalyticsEvent;
import com.melsatra.honor360.app.AirApplication;
import com.melsatra.honor360.camera.AirCamera;
import com.melsatra.honor360.ui.setting.SettingFragment;
import com.melsatra.honor360.ui.setting.StitchActivity;
import com.melsatra.honor360.widget.dialog.StitchStateDialog;

public class Item_stitching_problem extends SettingItem {

    public Item_stitching_problem() {
        this.id = Ids.stitching_problem;
        this.type = TYPE_DEFAULT;
    }


    @Override
    public String getPrimaryText() {
        return AirApplication.getInstance().getString(R.string.redress);
    }

    /**
     * Overrides the base enabled field. The result follows AirCamera.getInstance() at each call,
     * so setEnabled has no effect on this row.
     */
    @Override
    public boolean isEnabled() {
        return AirCamera.getInstance() != null;
    }

    @Override
    public void doAction(final SettingFragment settingFragment) {
        // The camera check is repeated at tap time, so a tap with no camera instance does nothing
        // and records no count.
        if (isEnabled()) {
            ARVAnalytics.count(AirApplication.getInstance(), AnalyticsEvent.SETTING_PAGE_ENTER_CALIBRATION_PAGE);
            showRedressDialog(settingFragment);
        }
    }

    /**
     * Builds the dialog with the description, confirm and cancel texts and the check icon,
     * attaches the listener, and shows it through the support fragment manager of the fragment's
     * activity.
     */
    private void showRedressDialog(final SettingFragment settingFragment) {
        final StitchStateDialog stitchStateDialog = new StitchStateDialog();
        stitchStateDialog.setStitchUI(AirApplication.getInstance().getString(R.string.redress_description),
                AirApplication.getInstance().getString(R.string.sure),
                AirApplication.getInstance().getString(R.string.cancel), R.mipmap.all_ic_check, false);
        stitchStateDialog.setStitchStateDialogListener(new StitchStateDialog.StitchStateDialogListener() {
            @Override
            public void onCcdConfirm() {
                // The activity is read from the fragment when confirm is pressed, not when the
                // dialog was built.
                Activity activity = settingFragment.getActivity();
                activity.startActivity(new Intent(activity, StitchActivity.class));
                stitchStateDialog.dismiss();
                ARVAnalytics.count(AirApplication.getInstance(), AnalyticsEvent.SETTING_PAGE_START_CALIBRATION);
            }

            @Override
            public void onCCdCancel() {
                stitchStateDialog.dismiss();
            }
        });
        stitchStateDialog.show(settingFragment.getActivity().getSupportFragmentManager());
    }


}
