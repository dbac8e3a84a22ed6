/*
 * Camera check step that makes sure the connected camera is activated. If the camera already holds
 * activation data, the server is asked about its serial; a confirmed activation or any query error
 * finishes the step, while a negative answer or a camera without data shows ActiveDialog. Tapping
 * activate calls the activation API, writes the returned timestamp into the camera and finishes
 * the step on success; failures only update the dialog, so the step does not finish.
 */
package com.melsatra.honor360.check;

import com.melsatra.honor360.R;
import com.melsatra.honor360.api.apiresult.device.ActivateResultData;
import com.melsatra.honor360.api.apiresult.device.IsActivatedResultData;
import com.melsatra.honor360.api.packapi.DeviceApi;
import com.melsatra.honor360.api.support.InstaApiError;
import com.melsatra.honor360.api.support.InstaApiSubscriber;
import com.melsatra.honor360.check.event.OnCheckActivationDoneEvent;
import com.melsatra.honor360.ui.camera_check.CameraCheckActivity;
import com.melsatra.honor360.widget.dialog.ActiveDialog;

import java.io.IOException;

import org.greenrobot.eventbus.EventBus;

public class CheckActivation extends BaseCameraCheckItem {


    public CheckActivation(CameraCheckActivity activity) {
        super(activity);
    }

    @Override
    public void run() {
        if (isAvailable()) {
            // 相机有激活信息, 向服务器查询激活信息, 确保激活信息
            if (camera.isActivated()) {
                queryActivation();
            } else {
                showActiveDialog();
            }
        }
    }

    /**
     * 向服务器查询激活信息
     */
    private void queryActivation() {
        DeviceApi.isActivated(camera.getCameraInfo().serial).subscribe(new InstaApiSubscriber<IsActivatedResultData>() {
            @Override
            public void onApiSuccess(IsActivatedResultData data) {
                // The reply may arrive after the check screen is destroyed; then nothing is shown
                // or posted.
                if (!isAvailable()) {
                    return;
                }

                // 服务器查询显示已激活
                if (data.activated) {
                    onCheckDone();
                } else {
                    showActiveDialog();
                }
            }

            // Errors are ignored so a failed query does not block the remaining checks.
            @Override
            public void onError(Throwable e) {
                //忽略激活错误
                onCheckDone();
            }
        });
    }

    private void showActiveDialog() {
        ActiveDialog dialog = new ActiveDialog();
        dialog.setActiveDialogListener(new ActiveDialog.ActiveDialogListener() {
            @Override
            public void onActiveClick() {
                // The dialog is passed along so the API callbacks can update it.
                activateDevice(dialog);
            }
        });
        dialog.show(activity.getSupportFragmentManager());
    }

    @Override
    protected void onCheckDone() {
        EventBus.getDefault().post(new OnCheckActivationDoneEvent());
    }


    private void activateDevice(final ActiveDialog dialog) {
        DeviceApi.activate(camera.getCameraInfo().serial).subscribe(new InstaApiSubscriber<ActivateResultData>() {
            @Override
            public void onApiSuccess(ActivateResultData data) {
                try {
                    // The timestamp is converted to a string before being written; an IOException
                    // is only printed and the dialog still reports success.
                    camera.activate("" + data.create_timestamp);
                } catch (IOException e) {
                    e.printStackTrace();
                }
                dialog.activeSucess();
                onCheckDone();
            }

            @Override
            public void onApiError(InstaApiError e) {
                if (dialog != null) {
                    // Error code 3002 with error data is handled like success, taking the
                    // timestamp from the error data.
                    if (e.errorCode == 3002 && e.errorData != null) {
                        ActivateResultData data = new ActivateResultData(e.errorData);
                        try {
                            camera.activate("" + data.create_timestamp);
                        } catch (IOException ex) {
                            ex.printStackTrace();
                        }
                        dialog.activeSucess();
                        onCheckDone();
                    }
                    else if (e.errorCode == 3003) {
                        // 3003 gets a separate dialog state; any other code gets the generic
                        // failure.
                        dialog.activeFailDisable();
                    } else {
                        dialog.activeFail();
                    }
                }
            }

            @Override
            public void onPlainError(Throwable e) {
                super.onPlainError(e);
                if (dialog != null) {
                    // Non-API failures show the network error string instead.
                    dialog.activeFail(Integer.valueOf(R.string.network_error));
                }
            }
        });
    }
}
