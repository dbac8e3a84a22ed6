/*
 * Singleton created by init that listens for AirCameraReadyEvent on the default EventBus and opens
 * CameraCheckActivity over the top activity. In launch mode 1 the first ready event is only
 * recorded through delayRun, leaving another caller to query shouldDelayRun and call
 * runCameraCheck later; every other ready event starts the check at once.
 */
package com.melsatra.honor360.check;

import android.app.Activity;
import android.content.Intent;

import com.melsatra.honor360.app.AirApplication;
import com.melsatra.honor360.camera.event.AirCameraReadyEvent;
import com.melsatra.honor360.ui.camera_check.CameraCheckActivity;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * 相机连接后检查
 */
public class CameraCheck {

    private static CameraCheck instance;

    private boolean firstCheck = true;
    private boolean delayRun;
    private boolean checkDone;

    private CameraCheck() {
        // Registering in the private constructor ties the subscription to the single instance made
        // by init.
        EventBus.getDefault().register(this);
    }

    public static void init() {
        if (instance == null) {
            instance = new CameraCheck();
        }
    }

    public static CameraCheck getInstance() {
        return instance;
    }

    @Subscribe
    public void onCameraReady(AirCameraReadyEvent event) {
        // 启动模式为1的首次检查延后执行
        if (AirApplication.getInstance().getLaunchMode() == 1 &&
                firstCheck) {
            delayRun = true;
        } else {
            runCameraCheck();
        }
    }

    public boolean shouldDelayRun() {
        return delayRun;
    }

    /**
     * 运行相机检查
     */
    public void runCameraCheck() {
        delayRun = false;
        // Clearing firstCheck here means later ready events run the check immediately, even in
        // launch mode 1.
        firstCheck = false;
        Activity activity = AirApplication.getInstance().getActivityStack().getTopActivity();
        activity.startActivity(new Intent(activity, CameraCheckActivity.class));
        activity.overridePendingTransition(0, 0);
    }

    public boolean isCheckDone() {
        return checkDone;
    }

    public void setCheckDone(boolean checkDone) {
        this.checkDone = checkDone;
    }
}
