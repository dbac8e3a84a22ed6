/*
 * Locks an activity's requested orientation at construction: portrait, or reverse portrait when
 * AppValue.notEmpty("SETTING_SCREEN_REVERSE") holds. Classes carrying @NoOrientationControl are
 * left alone. BaseActivity builds this in onCreate, so the lock is requested before the layout is
 * set. A sensor-driven mode, started and stopped by the private listener methods, switches between
 * portrait and reverse portrait by tilt angle. Further private helpers read the display shape and
 * the system auto-rotate setting.
 */
package com.melsatra.honor360.ui.base;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.provider.Settings;
import android.util.DisplayMetrics;
import android.util.Log;

import com.melsatra.honor360.app.AppValue;

/**
 * 屏幕方向控制
 */
public class OrientationController {

    private Activity activity;
    private boolean unusedFlag;
    private boolean orientationControlEnabled;
    private MyOrientationEventListener orientationListener;

    public OrientationController(Activity activity) {
        this.activity = activity;
        initOrientation();
    }

    private void initOrientation() {

        // 判断Activity是否禁止屏幕方向控制
        NoOrientationControl annotation = activity.getClass().getAnnotation(NoOrientationControl.class);
        // Checks the concrete class only; the annotation is not inherited, so a subclass of an
        // opted-out activity is controlled again.
        orientationControlEnabled = annotation == null;

        if (orientationControlEnabled) { // 默认将屏幕方向固定为竖屏（设置了反转时为反向竖屏）

            int orientation = AppValue.notEmpty("SETTING_SCREEN_REVERSE") ? ActivityInfo.SCREEN_ORIENTATION_REVERSE_PORTRAIT : ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
            setOrientation(orientation);
        }
    }

    public void onStart() {
    }

    public void onStop() {
    }

    /**
     * 开启屏幕方向变化监听器
     */
    private void startOrientationListener() {
        Log.i("haha", "startOrientationChangeListener");
        orientationListener = new MyOrientationEventListener(activity) {
            @Override
            public void onOrientationChanged(int orientation) {
                // Angles within 30° of 0 select portrait, and 150–210 selects reverse portrait.
                // Other angles, such as 90 for landscape, leave the request unchanged. An unknown
                // reading (-1) is below 30, so a flat device selects portrait.
                if (orientation < 30 || orientation > 330) {
                    //如果角度在30度的范围内，设置为竖屏
                    setOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                } else if (orientation > 150 && orientation < 210) {
                    //如果角度在150到210度范围内，则设置为反向竖屏
                    setOrientation(ActivityInfo.SCREEN_ORIENTATION_REVERSE_PORTRAIT);
                }
            }
        };
        orientationListener.enable();
    }

    /**
     * 停止屏幕方向变化监听器
     */
    private void stopOrientationListener() {
        // Must follow startOrientationListener. Without a started listener the field is null and
        // this throws.
        orientationListener.disable();
        orientationListener = null;
    }

    /**
     * 设置屏幕方向
     */
    public void setOrientation(int orientation) {
        activity.setRequestedOrientation(orientation);
    }

    private boolean isLandscapeDevice() {
        DisplayMetrics metrics = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
        // Wider than tall counts as landscape; a square display counts as portrait.
        return metrics.widthPixels > metrics.heightPixels;
    }

    /**
     * 是否启用了屏幕自动旋转
     */
    private boolean isAutoRotateEnabled() {
        boolean autoRotateOn = false;
        try {
            // A nonzero ACCELEROMETER_ROTATION means system auto-rotate is on; a missing setting
            // is treated as off.
            autoRotateOn = (android.provider.Settings.System.getInt(activity.getContentResolver(), Settings.System.ACCELEROMETER_ROTATION) != 0);
        } catch (Settings.SettingNotFoundException e) {
            e.printStackTrace();
        }
        return autoRotateOn;
    }
}
