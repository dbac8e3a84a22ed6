/*
 * Handles the USB entry point and acts only when CameraDetector reports an available device. If
 * activityStack is empty, it starts the app through the splash screen with launch mode 1 and a
 * sticky DirectEnterCaptureEvent. Otherwise it runs AirCameraService directly. It finishes in
 * every case, so it never stays on screen.
 */
package com.melsatra.honor360.ui.entry;

import android.os.Bundle;

import com.melsatra.honor360.app.AirApplication;
import com.melsatra.honor360.app.NoInsertToActivityStack;
import com.melsatra.honor360.camera.AirCameraService;
import com.melsatra.honor360.camera.CameraDetector;
import com.melsatra.honor360.event.DirectEnterCaptureEvent;
import com.melsatra.honor360.log.Logger;
import com.melsatra.honor360.ui.base.BaseActivity;

import org.greenrobot.eventbus.EventBus;

@NoInsertToActivityStack
public class EntryUsbActivity extends BaseActivity {

    public final static Logger logger = Logger.getLogger(EntryUsbActivity.class);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (new CameraDetector(this).hasAvailableDevice()) {
            // An empty activityStack takes the cold-start path through SplashActivity. A non-empty
            // one goes straight to the camera service.
            if (activityStack.isEmpty()) {
                AirApplication.getInstance().setLaunchMode(1);
                // Posted sticky so a subscriber registered after this call, such as
                // SplashActivity's directEnterCaptureActivity, still receives it.
                EventBus.getDefault().postSticky(new DirectEnterCaptureEvent());
                quickStartActivity(SplashActivity.class);
            } else {
                AirCameraService.run(this);
            }
        }

        // Reached whether or not a device was found.
        finish();

    }

    @Override
    protected void initViews() {

    }

    @Override
    protected void initData() {

    }

}
