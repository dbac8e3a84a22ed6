package com.melsatra.honor360.check;

import static org.junit.Assert.assertTrue;

import com.melsatra.honor360.app.AirApplication;
import com.melsatra.honor360.camera.event.AirCameraReadyEvent;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** J3 starts when the camera-ready event reaches CameraCheck through the default EventBus. */
@RunWith(RobolectricTestRunner.class)
@Config(application = AirApplication.class)
public class CameraCheckEventTest {

    @Test
    public void cameraReadyEventReachesCameraCheck() {
        // Launch mode 1 defers the first check, so delivery shows without starting a screen.
        AirApplication.getInstance().setLaunchMode(1);
        CameraCheck.init();
        EventBus.getDefault().post(new AirCameraReadyEvent());
        assertTrue(CameraCheck.getInstance().shouldDelayRun());
    }
}
