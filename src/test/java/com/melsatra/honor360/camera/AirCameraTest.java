package com.melsatra.honor360.camera;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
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
import com.melsatra.honor360.camera.event.PhotoCaptureDoneEvent;
import com.melsatra.honor360.camera.event.PreviewSteamOpenEvent;
import com.melsatra.honor360.camera.event.VideoRecordDoneEvent;
import com.melsatra.honor360.event.CameraActivationResultEvent;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * The camera jobs at the camera layer, against the USB camera stand-in. All tests touching the
 * native library share this one sandbox configuration.
 */
@RunWith(CameraTestRunner.class)
@Config(application = AirApplication.class)
public class AirCameraTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private final List<Object> events = new ArrayList<>();
    private Application app;
    private UsbDevice device;
    private ServiceController<AirCameraService> service;

    @Subscribe
    public void on(AirCameraInitEvent e) { events.add(e); }
    @Subscribe
    public void on(AirCameraReadyEvent e) { events.add(e); }
    @Subscribe
    public void on(PreviewSteamOpenEvent e) { events.add(e); }
    @Subscribe
    public void on(PhotoCaptureDoneEvent e) { events.add(e); }
    @Subscribe
    public void on(VideoRecordDoneEvent e) { events.add(e); }
    @Subscribe
    public void on(CameraActivationResultEvent e) { events.add(e); }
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
        Intent started = shadowOf(app).getNextStartedService();
        service = Robolectric.buildService(AirCameraService.class, started).create().startCommand(0, 1);
        waitFor(() -> AirCamera.getInstance() != null && AirCamera.getInstance().isReady());
        return AirCamera.getInstance();
    }

    private <T> T last(Class<T> type) {
        for (int i = events.size() - 1; i >= 0; i--) {
            if (type.isInstance(events.get(i))) {
                return type.cast(events.get(i));
            }
        }
        return null;
    }

    private static void waitFor(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 10000;
        while (!condition.call()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
    }

    private static byte[] head(File file, int n) throws IOException {
        byte[] bytes = new byte[n];
        try (FileInputStream in = new FileInputStream(file)) {
            assertEquals(n, in.read(bytes));
        }
        return bytes;
    }

    /** J2: plugging the camera in opens it; unplugging destroys it and stops the service. */
    @Test
    public void plugInAndOutPostsCameraEventsInOrder() throws Exception {
        plugInAndStart();
        assertEquals(Arrays.asList(AirCameraInitEvent.class, AirCameraReadyEvent.class), types());

        UsbCamera.unplug(app, device);
        waitFor(() -> AirCamera.getInstance() == null);
        assertEquals(Arrays.asList(AirCameraInitEvent.class, AirCameraReadyEvent.class,
                AirCameraAboutDestroyEvent.class, AirCameraDidDestroyEvent.class), types());
        assertTrue(shadowOf(service.get()).isStoppedBySelf());
    }

    /** J3, J21, J23: what the check writes stays in the camera; activation only through activate. */
    @Test
    public void cameraKeepsSerialUuidOffsetAndActivation() throws Exception {
        AirCamera camera = plugInAndStart();
        assertFalse(camera.isActivated());
        assertEquals("a1_2_8", camera.getCameraInfo().firmwareVersionName);

        camera.updateSerial("AIR0001234");
        camera.updateUUID("uuid-1");
        camera.updateOffset("2_736.744_764.261_760.257_0_0_90_738.790_2282.643_738.050_2.360_-1.200_90.080_3008_1504_1034");
        camera.activate("1480000000");
        assertTrue(last(CameraActivationResultEvent.class).success);

        service.destroy();
        service = null;
        UsbCamera.unplug(app, device);
        AirCamera again = plugInAndStart();
        assertEquals("AIR0001234", again.getCameraInfo().serial);
        assertEquals("uuid-1", again.getCameraInfo().uuid);
        assertTrue(again.getCameraInfo().offset.endsWith("_3008_1504_1034"));
        assertTrue(again.isActivated());
    }

    /** J7: the preview opens and a photo lands as the camera's JPEG still. */
    @Test
    public void takePhotoWritesStillImage() throws Exception {
        AirCamera camera = plugInAndStart();
        camera.openPreviewStream(1920, 960);
        assertTrue(last(PreviewSteamOpenEvent.class) != null);

        File photo = new File(folder.getRoot(), "photo.jpg");
        camera.takePhoto(photo.getPath());
        waitFor(() -> last(PhotoCaptureDoneEvent.class) != null);
        assertEquals(photo.getPath(), last(PhotoCaptureDoneEvent.class).filePath);
        assertArrayEquals(new byte[]{(byte) 0xFF, (byte) 0xD8, (byte) 0xFF}, head(photo, 3));
        camera.closePreviewStream();
    }

    /** J8: a recording saves the camera's H.264 stream, opening with its parameter sets. */
    @Test
    public void recordVideoSavesCameraStream() throws Exception {
        AirCamera camera = plugInAndStart();
        camera.openPreviewStream(1920, 960);
        File video = new File(folder.getRoot(), "video.mp4");
        Thread.sleep(1000); // the first frame carries the codec data
        camera.startRecordVideo(video.getPath(), false);
        assertTrue(camera.isRecording());
        Thread.sleep(1200);
        camera.stopRecordVideo();
        waitFor(() -> last(VideoRecordDoneEvent.class) != null);
        assertEquals(0, last(VideoRecordDoneEvent.class).error);
        assertFalse(camera.isRecording());
        assertArrayEquals(new byte[]{0, 0, 0, 1, 0x67}, head(video, 5));
        assertTrue(video.length() > 1000 * 1000);
    }

    /** J10, J11: a live push starts and stops through the pipeline. */
    @Test
    public void liveStartsAndStops() throws Exception {
        AirCamera camera = plugInAndStart();
        camera.openPreviewStream(1920, 960);
        camera.startLive(1920, 960, 4000000, "rtmp://127.0.0.1/live/test", false);
        camera.startLiveCount();
        assertTrue(camera.isLiving());
        assertFalse(camera.isStopped());
        camera.stopLive();
        waitFor(() -> last(VideoRecordDoneEvent.class) != null);
        assertEquals("rtmp://127.0.0.1/live/test", last(VideoRecordDoneEvent.class).filePath);
        assertTrue(camera.isStopped());
        assertNull(camera.getLiveRecorder());
    }

    private List<Class<?>> types() {
        List<Class<?>> types = new ArrayList<>();
        for (Object e : events) {
            types.add(e.getClass());
        }
        return types;
    }
}
