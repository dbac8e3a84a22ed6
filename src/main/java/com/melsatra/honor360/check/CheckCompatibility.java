/*
 * Camera check step that verifies the camera firmware against locally stored compatibility data.
 * When it does not match, a buttonless dialog appears while the compatible firmware list is
 * fetched; the result is saved and the camera rechecked, and a fetch failure turns the dialog's
 * cancel button into a retry that fetches again. After the recheck the step finishes, or a forced
 * firmware or app upgrade is started instead.
 */
package com.melsatra.honor360.check;

import com.melsatra.honor360.R;
import com.melsatra.honor360.api.apiresult.device.GetCompatibilityResultData;
import com.melsatra.honor360.api.packapi.DeviceApi;
import com.melsatra.honor360.api.support.InstaApiSubscriber;
import com.melsatra.honor360.app.AirApplication;
import com.melsatra.honor360.check.event.OnCheckCompatibilityDoneEvent;
import com.melsatra.honor360.check.helper.CompatibilityChecker;
import com.melsatra.honor360.ui.camera_check.CameraCheckActivity;
import com.melsatra.honor360.util.LatencyRun;
import com.melsatra.honor360.widget.dialog.DeviceCheckDialog;

import org.greenrobot.eventbus.EventBus;

public class CheckCompatibility extends BaseCameraCheckItem {
    private DeviceCheckDialog dialog;

    public CheckCompatibility(CameraCheckActivity activity) {
        super(activity);
    }

    @Override
    public void run() {
        if (isAvailable()) {
            if (CompatibilityChecker.isCompatible(camera)) {
                onCheckDone();
            } else {
                showIncompatibleDialog();
            }
        }
    }

    private void showIncompatibleDialog() {
        if (isAvailable()) {
            dialog = new DeviceCheckDialog();
            // No button texts are given and both buttons are hidden below, so the dialog only
            // shows progress until a fetch fails.
            dialog.configureDialog(AirApplication.getInstance().getString(R.string.request_camerainfo), "", "", "", R.mipmap.all_ic_problem);
            dialog.setCommonConfirmDialogListener(new DeviceCheckDialog.CommonConfirmDialogListener() {
                @Override
                public void onCommonConfirmDialogConfirm() {
                }

                @Override
                public void onCommonConfirmDialogCancel() {
                    // The cancel button is shown only after a failed fetch, so this acts as the
                    // retry.
                    fetchCompatibility();
                }
            });
            dialog.setOkBtnVisible(false);
            dialog.setCancelBtnVisible(false);
            dialog.show(activity.getSupportFragmentManager());
            fetchCompatibility();
        }
    }

    private void fetchCompatibility() {
        if (isAvailable()) {
            final long startTime = System.currentTimeMillis();
            // Relies on the dialog created in showIncompatibleDialog; hiding cancel again matters
            // on retries.
            dialog.updateCancelBtnVisible(false);
            dialog.updateTitleText(AirApplication.getInstance().getString(R.string.request_camerainfo));
            DeviceApi.getCompatibility().subscribe(new InstaApiSubscriber<GetCompatibilityResultData>() {
                @Override
                public void onApiSuccess(final GetCompatibilityResultData data) {
                    if (!isAvailable()) {
                        return;
                    }

                    // 保证对话框至少显示1秒后再执行Runnable
                    long delay = Math.max(1000 - (System.currentTimeMillis() - startTime), 0);
                    // The delay keeps the dialog up at least one second: a reply after 300 ms
                    // waits 700 ms, one after 1500 ms gets max(-500, 0) = 0.
                    new LatencyRun(activity, (int) delay).start(new Runnable() {
                        @Override
                        public void run() {
                            // 保存兼容固件信息
                            CompatibilityChecker.updateLocalCompatibility(data.firmwareVersions);
                            // 重新检查
                            recheckCompatibility();
                        }
                    });
                }

                @Override
                public void onError(Throwable e) {
                    // Callbacks after the screen is destroyed are dropped.
                    if (!isAvailable()) {
                        return;
                    }

                    // 失败可重试
                    dialog.updateCancelBtnVisible(true);
                    dialog.updateTitleText(AirApplication.getInstance().getString(R.string.repair_fail));
                    dialog.updatCancelBtnText(AirApplication.getInstance().getString(R.string.retry));
                }
            });
        }
    }


    private void recheckCompatibility() {
        if (isAvailable()) {
            // The dialog is dismissed before any branch, so a forced upgrade dialog replaces it.
            dialog.dismiss();
            if (CompatibilityChecker.isCompatible(camera)) {
                onCheckDone();
            } else {
                // -1 still finishes the step, 0 forces a firmware upgrade, 1 forces an app
                // upgrade; in those upgrade cases and for any other value no done event is posted.
                switch (CompatibilityChecker.getUncompatibleSituation(camera)) {
                    case -1:
                        onCheckDone();
                        break;
                    case 0:
                        new FirmwareUpgrade(activity).force();
                        break;
                    case 1:
                        new AppUpgrade(activity).force();
                        break;
                    default:
                        break;
                }
            }
        }
    }


    @Override
    protected void onCheckDone() {
        EventBus.getDefault().post(new OnCheckCompatibilityDoneEvent());
    }


}
