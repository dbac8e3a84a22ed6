/*
 * Base for one step of the post-connection camera check: subclasses do their work in run, announce
 * completion from onCheckDone, and guard async callbacks with isAvailable.
 */
package com.melsatra.honor360.check;

import android.os.Build;

import com.melsatra.honor360.camera.AirCamera;
import com.melsatra.honor360.ui.camera_check.CameraCheckActivity;

public abstract class BaseCameraCheckItem {

    protected CameraCheckActivity activity;
    protected AirCamera camera;

    public BaseCameraCheckItem(CameraCheckActivity activity) {
        this.activity = activity;
        this.camera = AirCamera.getInstance();
    }

    public abstract void run();

    /**
     * 检查完成后的处理
     */
    protected abstract void onCheckDone();

    /**
     * 相机与当前界面是否可用
     */
    protected boolean isAvailable() {
        boolean available = (AirCamera.getInstance() != null);
        // Activity.isDestroyed exists from API 17, so older devices check only the camera
        // instance.
        if (Build.VERSION.SDK_INT >= 17) {
            available &= !activity.isDestroyed();
        }
        return available;
    }
}
