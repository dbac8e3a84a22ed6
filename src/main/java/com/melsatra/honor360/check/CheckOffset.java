/*
 * Camera check step that finishes directly when the camera reports an offset, and otherwise shows
 * a dialog whose only visible button leads to StitchActivity. The done event carries whether
 * stitching was requested.
 */
package com.melsatra.honor360.check;

import android.content.Intent;
import android.text.TextUtils;

import com.melsatra.honor360.R;
import com.melsatra.honor360.app.AirApplication;
import com.melsatra.honor360.check.event.OnCheckOffsetDoneEvent;
import com.melsatra.honor360.ui.camera_check.CameraCheckActivity;
import com.melsatra.honor360.ui.setting.StitchActivity;
import com.melsatra.honor360.widget.dialog.DeviceCheckDialog;

import org.greenrobot.eventbus.EventBus;

public class CheckOffset extends BaseCameraCheckItem {
    private DeviceCheckDialog dialog;
    private boolean stitchRequested;

    public CheckOffset(CameraCheckActivity activity) {
        super(activity);
    }

    @Override
    public void run() {
        if (isAvailable()) {
            // 当没有OFFSET时引导去拼接
            if (TextUtils.isEmpty(camera.getCameraInfo().offset)) {
                dialog = new DeviceCheckDialog();
                dialog.configureDialog(AirApplication.getInstance().getString(R.string.networking_repair), "", "", AirApplication.getInstance().getString(R.string.sure), R.mipmap.all_ic_problem);
                dialog.setCommonConfirmDialogListener(new DeviceCheckDialog.CommonConfirmDialogListener() {
                    @Override
                    public void onCommonConfirmDialogConfirm() {
                    }

                    @Override
                    public void onCommonConfirmDialogCancel() {
                        goToStitch();
                        dialog.dismiss();
                    }
                });
                // Only the cancel button, labelled with the sure string, remains, so its callback
                // is the path forward.
                dialog.setOkBtnVisible(false);
                dialog.show(activity.getSupportFragmentManager());
            } else {
                onCheckDone();
            }
        }
    }

    private void goToStitch() {
        // Set before onCheckDone so the posted event carries true; the stitch screen is opened
        // after the event.
        stitchRequested = true;
        onCheckDone();
        Intent intent = new Intent(activity, StitchActivity.class);
        activity.startActivity(intent);
    }

    /**
     * Reports false on the direct path, since stitchRequested is only set in goToStitch.
     */
    @Override
    protected void onCheckDone() {
        EventBus.getDefault().post(new OnCheckOffsetDoneEvent(stitchRequested));
    }
}
