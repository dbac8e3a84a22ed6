package com.melsatra.honor360.camera;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.hardware.usb.UsbDevice;
import android.os.Looper;

import com.melsatra.honor360.app.AirApplication;
import com.melsatra.honor360.camera.event.AirCameraAboutDestroyEvent;
import com.melsatra.honor360.camera.event.AirCameraDidDestroyEvent;
import com.melsatra.honor360.camera.event.AirCameraInitEvent;
import com.melsatra.honor360.camera.event.AirCameraReadyEvent;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * Plugging the camera in and out at the camera layer, against the USB camera stand-in (the
 * capture jobs themselves are in ui.capture.CaptureJobsTest).
 */
@RunWith(CameraTestRunner.class)
@Config(application = AirApplication.class)
public class AirCameraTest {

    /**
     * Events in arrival order; types() maps them to classes for comparison.
     */
    private final List<Object> events = new ArrayList<>();
    private Application app;
    private UsbDevice device;
    private ServiceController<AirCameraService> service;

    @Subscribe
    public void on(AirCameraInitEvent e) { events.add(e); }
    @Subscribe
    public void on(AirCameraReadyEvent e) { events.add(e); }
    @Subscribe
    public void on(AirCameraAboutDestroyEvent e) { events.add(e); }
    @Subscribe
    public void on(AirCameraDidDestroyEvent e) { events.add(e); }

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        // launch mode 1 holds the camera check back: it is not under test here
        AirApplication.getInstance().setLaunchMode(1);
        EventBus.getDefault().register(this);
    }

    @After
    public void tearDown() {
        // service stays null if a test failed before plugInAndStart built it.
        if (service != null) {
            service.destroy();
        }
        EventBus.getDefault().unregister(this);
    }

    /** Plugs the camera in and runs the service the app starts, as BaseActivity does. */
    private AirCamera plugInAndStart() throws Exception {
        device = UsbCamera.plugIn(app);
        assertTrue(new CameraDetector(app).hasAvailableDevice());
        AirCameraService.run(app);
        // Robolectric records the service start instead of running it, so the test builds the
        // service from that intent and calls startCommand with flags 0 and start id 1, as the
        // system would.
        Intent started = shadowOf(app).getNextStartedService();
        service = Robolectric.buildService(AirCameraService.class, started).create().startCommand(0, 1);
        waitFor(() -> AirCamera.getInstance() != null && AirCamera.getInstance().isReady());
        return AirCamera.getInstance();
    }

    /**
     * Runs posted main-looper work every 20 ms until the condition holds; fails with "timed out"
     * once 10 s pass.
     */
    private static void waitFor(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 10000;
        while (!condition.call()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
    }

    /** Plugging the camera in opens it; unplugging destroys it and stops the service. */
    @Test
    public void plugInAndOutPostsCameraEventsInOrder() throws Exception {
        plugInAndStart();
        assertEquals(Arrays.asList(AirCameraInitEvent.class, AirCameraReadyEvent.class), types());

        UsbCamera.unplug(app, device);
        // The detach broadcast leads to the camera instance being cleared; the wait ends when
        // getInstance returns null.
        waitFor(() -> AirCamera.getInstance() == null);
        assertEquals(Arrays.asList(AirCameraInitEvent.class, AirCameraReadyEvent.class,
                AirCameraAboutDestroyEvent.class, AirCameraDidDestroyEvent.class), types());
        // isStoppedBySelf is true only when the service called stopSelf itself.
        assertTrue(shadowOf(service.get()).isStoppedBySelf());
    }

    private List<Class<?>> types() {
        List<Class<?>> types = new ArrayList<>();
        for (Object e : events) {
            types.add(e.getClass());
        }
        return types;
    }
}
