/*
 * Checks that the connected camera has a serial number, repairs it from the server when it is
 * missing, and then posts OnCheckSerialDoneEvent. When a serial is present, the check ends at
 * once, and a missing uuid is looked up in the background without waiting. When there is no
 * serial, the serial is requested by the camera's uuid if one is known, or through
 * requestBackupSerial otherwise. If the first attempt succeeds, the check ends silently. If it
 * fails, a dialog opens whose single button retries until a serial exists and then ends the check.
 */
package com.melsatra.honor360.check;

import android.app.Activity;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.util.Log;

import com.melsatra.honor360.R;
import com.melsatra.honor360.api.apiresult.device.FindSerialByUUIDResultData;
import com.melsatra.honor360.api.apiresult.device.FindUUIDBySerialResultData;
import com.melsatra.honor360.api.apiresult.device.RequestBackupSerialResultData;
import com.melsatra.honor360.api.packapi.DeviceApi;
import com.melsatra.honor360.api.support.InstaApiSubscriber;
import com.melsatra.honor360.app.AirApplication;
import com.melsatra.honor360.check.event.OnCheckSerialDoneEvent;
import com.melsatra.honor360.ui.camera_check.CameraCheckActivity;
import com.melsatra.honor360.widget.check_dialog.TipDialog;
import com.melsatra.honor360.widget.dialog.DeviceCheckDialog;

import org.greenrobot.eventbus.EventBus;

public class CheckSerial extends BaseCameraCheckItem implements TipDialog.TipDialogListener {

    /**
     * Created only on the first failed repair. While it is null, a successful repair ends the
     * check directly; once it is set, results only change its text and the user's tap ends the
     * check.
     */
    private DeviceCheckDialog repairDialog;

    public CheckSerial(CameraCheckActivity activity) {
        super(activity);
    }

    @Override
    public void run() {
        if (!isAvailable())
            return;

        String serial = camera.getCameraInfo().serial;
        if (TextUtils.isEmpty(serial)) {
            handleLostSerial();
        } else {
            // The uuid request runs asynchronously and onCheckDone fires right away, so the check
            // never waits for the lookup or its failure.
            if (TextUtils.isEmpty(camera.getCameraInfo().uuid))
                requestUuidBySerial(serial);
            onCheckDone();
        }
    }

    /**
     * Picks the repair source: a known uuid is mapped back to its serial, otherwise
     * requestBackupSerial is used. The dialog button also calls this as a retry.
     */
    private void handleLostSerial() {
        if (TextUtils.isEmpty(camera.getCameraInfo().uuid)) {
            repairSerialFromBackup();
        } else {
            repairSerialByUuid();
        }
    }

    private void requestUuidBySerial(String serial) {
        DeviceApi.findUUIDBySerial(serial)
                .subscribe(new InstaApiSubscriber<FindUUIDBySerialResultData>() {
                    @Override
                    public void onApiSuccess(FindUUIDBySerialResultData data) {
                        // Skips the update when the check item is no longer available or the
                        // server sent an empty uuid, so the camera's uuid stays unchanged.
                        if (isAvailable() && !TextUtils.isEmpty(data.uuid))
                            camera.updateUUID(data.uuid);
                    }
                });
    }

    private void repairSerialFromBackup() {
        DeviceApi.requestBackupSerial()
                .subscribe(new InstaApiSubscriber<RequestBackupSerialResultData>() {
                    @Override
                    public void onApiSuccess(RequestBackupSerialResultData data) {
                        // A response may arrive after the check is gone, so isAvailable gates both
                        // outcomes before the camera or dialog is touched.
                        if (isAvailable())
                            onSerialRepaired(data.serial);
                    }

                    @Override
                    public void onError(Throwable e) {
                        if (isAvailable())
                            onSerialRepairFailed();
                    }
                });
    }

    private void repairSerialByUuid() {
        DeviceApi.findSerialByUUID(camera.getCameraInfo().uuid)
                .subscribe(new InstaApiSubscriber<FindSerialByUUIDResultData>() {
                    @Override
                    public void onApiSuccess(FindSerialByUUIDResultData data) {
                        if (isAvailable())
                            onSerialRepaired(data.serial);
                    }

                    @Override
                    public void onError(Throwable e) {
                        if (isAvailable())
                            onSerialRepairFailed();
                    }
                });
    }

    /**
     * Example: if the first request succeeds, no dialog exists and the check ends here. If it
     * succeeds on a retry, the dialog switches to success text with a "sure" button, and tapping
     * it ends the check.
     */
    private void onSerialRepaired(String serial) {
        camera.updateSerial(serial);

        if (repairDialog == null) {
            onCheckDone();
        } else {
            repairDialog.updateTitleText(AirApplication.getInstance().getString(R.string.repair_sucess));
            repairDialog.updatCancelBtnText(AirApplication.getInstance().getString(R.string.sure));
        }
    }

    /**
     * The first failure opens the dialog; a failure on a later retry relabels it as failed with a
     * retry button.
     */
    private void onSerialRepairFailed() {
        if (repairDialog == null) {
            showRepairDialog();
        } else {
            repairDialog.updateTitleText(AirApplication.getInstance().getString(R.string.repair_fail));
            repairDialog.updatCancelBtnText(AirApplication.getInstance().getString(R.string.retry));
        }
    }

    private void showRepairDialog() {
        repairDialog = new DeviceCheckDialog();
        repairDialog.configureDialog(AirApplication.getInstance().getString(R.string.networking_repair)
                , ""
                , ""
                , AirApplication.getInstance().getString(R.string.repair), R.mipmap.all_ic_problem);
        // Only the cancel button is visible, so every user action arrives in
        // onCommonConfirmDialogCancel.
        repairDialog.setCommonConfirmDialogListener(new DeviceCheckDialog.CommonConfirmDialogListener() {
            @Override
            public void onCommonConfirmDialogConfirm() {
            }

            @Override
            public void onCommonConfirmDialogCancel() {
                // Retries while the camera still has no serial. The dialog is dismissed and the
                // check finished only once a serial is set.
                if (TextUtils.isEmpty(camera.getCameraInfo().serial)){
                    handleLostSerial();
                    Log.i("zxz", "onCommonConfirmDialogCancel zzz: onLostSerial");
                }else{
                    repairDialog.dismiss();
                    Log.i("zxz", "onCommonConfirmDialogCancel zzz: onCheckDone");
                    onCheckDone();
                }
            }
        });
        repairDialog.setOkBtnVisible(false);
        repairDialog.setCancelBtnVisible(true);
        // The top activity must be a FragmentActivity, because it is cast to get a fragment
        // manager.
        Activity topActivity = AirApplication.getInstance().getActivityStack().getTopActivity();
        repairDialog.show(((FragmentActivity) topActivity).getSupportFragmentManager());

    }

    @Override
    public void onTipButtonClick() {
    }

    @Override
    protected void onCheckDone() {
        // Completion is signalled only through this event on the default EventBus; no result value
        // is passed.
        EventBus.getDefault().post(new OnCheckSerialDoneEvent());
    }
}
