/*
 * Runs a fixed chain of camera checks, each started on the main thread when the EventBus reports
 * that the one before it is done: serial, then compatibility, then activation, then offset.
 * initData waits 300 ms on a worker thread, then starts the serial check on the UI thread. When
 * the offset check reports done, the activity marks the camera check as finished, starts the app
 * and firmware upgrade checks, and closes without a transition animation. A camera-destroyed event
 * closes the screen at any step of the chain, and back presses are ignored throughout.
 */
package com.melsatra.honor360.ui.camera_check;

import android.os.Bundle;

import com.melsatra.honor360.camera.event.AirCameraDidDestroyEvent;
import com.melsatra.honor360.check.AppUpgradeCheck;
import com.melsatra.honor360.check.CameraCheck;
import com.melsatra.honor360.check.CheckActivation;
import com.melsatra.honor360.check.CheckCompatibility;
import com.melsatra.honor360.check.CheckOffset;
import com.melsatra.honor360.check.CheckSerial;
import com.melsatra.honor360.check.FirmwareUpgradeCheck;
import com.melsatra.honor360.check.event.OnCheckActivationDoneEvent;
import com.melsatra.honor360.check.event.OnCheckCompatibilityDoneEvent;
import com.melsatra.honor360.check.event.OnCheckOffsetDoneEvent;
import com.melsatra.honor360.check.event.OnCheckSerialDoneEvent;
import com.melsatra.honor360.ui.base.BaseActivity;
import com.melsatra.honor360.util.ThreadKit;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class CameraCheckActivity extends BaseActivity {

    @Override
    public void onBackPressed() {
        // Ignoring back keeps the screen open until the chain finishes or the camera destroy event
        // arrives.
        return;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Subscribes to the done events that advance the chain; onDestroy removes the
        // subscription.
        EventBus.getDefault().register(this);
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onDestroy() {
        // Unregistering stops later check events from reaching a destroyed activity and starting
        // more checks.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Override
    protected void initViews() {

    }

    @Override
    protected void initData() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                // The 300 ms pause runs off the main thread, so the UI stays responsive while it
                // waits.
                ThreadKit.sleep(300L);
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // The check is built and run on the UI thread, the same thread every later
                        // step runs on.
                        new CheckSerial(CameraCheckActivity.this).run();
                    }
                });
            }
        }).start();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCheckSerialDone(OnCheckSerialDoneEvent event) {
        new CheckCompatibility(this).run();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCheckCompatibilityDone(OnCheckCompatibilityDoneEvent event) {
        new CheckActivation(this).run();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCheckActivationDone(OnCheckActivationDoneEvent event) {
        new CheckOffset(this).run();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCheckOffsetDone(OnCheckOffsetDoneEvent event) {
        // The last step of the chain; each earlier handler only starts the next check.
        finishCameraCheck();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCameraDestroy(AirCameraDidDestroyEvent event) {
        finish();
    }

    private void finishCameraCheck() {
        // The done flag is set first, then both upgrade checks start, and only then does the
        // activity close.
        CameraCheck.getInstance().setCheckDone(true);
        AppUpgradeCheck.getInstance().check();
        FirmwareUpgradeCheck.getInstance().check();
        finish();
    }

    @Override
    public void finish() {
        super.finish();
        // Passing 0 and 0 turns off the exit animation for every close path, including the camera
        // destroy event.
        overridePendingTransition(0, 0);
    }

}
