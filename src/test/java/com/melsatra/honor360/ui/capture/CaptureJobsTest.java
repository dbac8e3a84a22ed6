package com.melsatra.honor360.ui.capture;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbManager;
import android.os.Environment;
import android.media.MediaMetadataRetriever;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.melsatra.honor360.JobBackend;
import com.melsatra.honor360.R;
import com.melsatra.honor360.api.packapi.DeviceApi;
import com.melsatra.honor360.app.AirApplication;
import com.melsatra.honor360.app.AppValue;
import com.melsatra.honor360.camera.AirCamera;
import com.melsatra.honor360.camera.AirCameraService;
import com.melsatra.honor360.camera.CameraTestRunner;
import com.melsatra.honor360.camera.UsbCamera;
import com.melsatra.honor360.check.CameraCheck;
import com.melsatra.honor360.check.FirmwareUpgradeCheck;
import com.melsatra.honor360.model.InstaLiveInfo;
import com.melsatra.honor360.model.local.LocalWork;
import com.melsatra.honor360.service.work.GalleryManager;
import com.melsatra.honor360.service.work.LocalWorkStorage;
import com.melsatra.honor360.ui.camera_check.CameraCheckActivity;
import com.melsatra.honor360.ui.entry.EntryUsbActivity;
import com.melsatra.honor360.ui.entry.SplashActivity;
import com.melsatra.honor360.ui.home.MainActivity;
import com.melsatra.honor360.ui.setting.QuestionAndHelpActivity;
import com.melsatra.honor360.ui.setting.StitchActivity;
import com.melsatra.honor360.ui.share.ShareJobsTest;
import com.melsatra.honor360.util.Utils;

import com.alibaba.fastjson.JSONObject;
import com.melsatra.insta360.arutils.source.BaseSource;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileInputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * The camera screens as a person uses them, with the USB camera stand-in plugged in and the
 * backend stand-in answering the camera check.
 */
@RunWith(CameraTestRunner.class)
@Config(application = AirApplication.class)
public class CaptureJobsTest {

    private static final String OFFSET = "2_736.744_764.261_760.257_0_0_90_738.790_2282.643_738.050_2.360_-1.200_90.080_3008_1504_1034";

    private final List<ActivityController<?>> screens = new ArrayList<>();
    private Application app;
    private UsbDevice device;
    private ServiceController<AirCameraService> service;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        JobBackend.start();
        // the phone's free space, as the host reports it (4 GB)
        ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 1000000, 1000000, 1000000);
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.RECORD_AUDIO);
        AirApplication.getInstance().setLaunchMode(0);
        // each test is a fresh launch: the check runs once per process
        if (CameraCheck.getInstance() != null && EventBus.getDefault().isRegistered(CameraCheck.getInstance())) {
            EventBus.getDefault().unregister(CameraCheck.getInstance());
        }
        ReflectionHelpers.setStaticField(CameraCheck.class, "instance", null);
        CameraCheck.init();
        JobBackend.freshThumbnails();
    }

    @After
    public void tearDown() throws Exception {
        JobBackend.finishThumbnails();
        for (ActivityController<?> screen : screens) {
            screen.pause().stop().destroy();
        }
        if (service != null) {
            service.destroy();
        }
        if (device != null) {
            UsbCamera.unplug(app, device);
        }
        EventBus.getDefault().removeAllStickyEvents();
        JobBackend.stop();
    }

    /** The camera's USB attach enters the app, which goes through the splash and main screen to capture. */
    @Test
    public void plugInGoesStraightToCapture() throws Exception {
        device = UsbCamera.plugIn(app);
        Activity entry = open(new Intent(UsbManager.ACTION_USB_DEVICE_ATTACHED).setClass(app, EntryUsbActivity.class)
                .putExtra(UsbManager.EXTRA_DEVICE, device));
        assertTrue(entry.isFinishing());
        assertEquals(1, AirApplication.getInstance().getLaunchMode());

        open(next(SplashActivity.class));
        AirCamera camera = runCameraService();
        open(next(MainActivity.class));
        Activity capture = open(next(CaptureActivity.class));
        assertEquals(View.GONE, capture.findViewById(R.id.unconnectView).getVisibility());
        // launch mode 1 holds the first camera check back until capture is up
        assertNotNull(next(CameraCheckActivity.class));
        assertTrue(camera.isReady());
    }

    /** Serial, compatibility, activation and offset are checked, then the preview opens. */
    @Test
    public void cameraCheckActivatesThenPreviewOpens() throws Exception {
        CaptureActivity capture = openCheckedCapture();
        AirCamera camera = AirCamera.getInstance();
        String serial = camera.getCameraInfo().serial;
        assertFalse(TextUtils.isEmpty(serial));
        assertTrue(camera.isActivated());
        assertTrue(JobBackend.call(DeviceApi.isActivated(serial)).activated);
        assertTrue(CameraCheck.getInstance().isCheckDone());
        assertTrue(capture.findViewById(R.id.photoShutterBtn).isEnabled());
        // the help button on the capture screen opens help
        assertTrue(capture.findViewById(R.id.qa_entry).isShown());
        capture.findViewById(R.id.qa_entry).performClick();
        assertNotNull(next(QuestionAndHelpActivity.class));
    }

    /** The photo shutter writes a new 360 photo that the gallery holds. */
    @Test
    public void shutterSavesPhotoToGallery() throws Exception {
        CaptureActivity capture = openCheckedCapture();
        int before = GalleryManager.getInstance().getDirectory().getWorks().size();
        View shutter = capture.findViewById(R.id.photoShutterBtn);
        shutter.performClick();
        until(() -> GalleryManager.getInstance().getDirectory().getWorks().size() > before && shutter.isEnabled());
        LocalWork work = GalleryManager.getInstance().getDirectory().getWorks().get(0);
        File photo = new File(work.getUrl());
        assertTrue(photo.getName(), photo.getName().startsWith("IMG_") && photo.getName().endsWith(".insp"));
        byte[] head = new byte[2];
        try (FileInputStream in = new FileInputStream(photo)) {
            in.read(head);
        }
        assertArrayEquals(new byte[]{(byte) 0xFF, (byte) 0xD8}, head);
        // the capture thumbnail shows the new photo, rendered by the export service
        ShareJobsTest.runUntil(() -> work.getUrl().equals(AppValue.get("LASTWORKS")));
    }

    /** A lost serial can't be repaired with the backend down; Repair retries once it answers and the check goes on. */
    @Test
    public void serialRepairRetriesOnceTheBackendAnswers() throws Exception {
        ActivityController<CaptureActivity> capture = captureWithCamera();
        AirCamera camera = AirCamera.getInstance();
        camera.updateSerial("");
        camera.updateUUID("");
        camera.updateOffset(OFFSET);
        JobBackend.stop();
        capture.pause();
        Activity check = open(next(CameraCheckActivity.class));
        until(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.cancelBtn) != null);
        JobBackend.start();
        JobBackend.clickInDialog(R.id.cancelBtn); // Repair
        until(() -> !TextUtils.isEmpty(camera.getCameraInfo().serial));
        JobBackend.clickInDialog(R.id.cancelBtn); // OK
        JobBackend.clickInDialog(R.id.active_btn);
        until(check::isFinishing);
    }

    /** The check sends a camera without a lens offset to calibration, which writes the stitcher's offset into it. */
    @Test
    public void calibrationWritesTheOffsetIntoTheCamera() throws Exception {
        ActivityController<CaptureActivity> capture = captureWithCamera();
        AirCamera camera = AirCamera.getInstance();
        camera.updateOffset("");
        capture.pause();
        Activity check = open(next(CameraCheckActivity.class));
        JobBackend.clickInDialog(R.id.active_btn);
        JobBackend.clickInDialog(R.id.cancelBtn); // the offset step's OK leads to calibration
        until(check::isFinishing);
        open(next(StitchActivity.class));
        until(() -> !TextUtils.isEmpty(camera.getCameraInfo().offset));
        assertTrue(BaseSource.isValidOffset(camera.getCameraInfo().offset));
    }

    /** Unplugging under capture and going back leaves the main screen running, and the gone camera's firmware check is cleared. */
    @Test
    public void unplugThenBackLeavesMainRunning() throws Exception {
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        screens.add(main);
        main.pause().stop();
        CaptureActivity capture = openCheckedCapture();
        until(() -> FirmwareUpgradeCheck.getInstance().isNeedNotify());
        UsbCamera.unplug(app, device);
        device = null;
        until(() -> AirCamera.getInstance() == null);
        capture.onBackPressed();
        main.restart().resume();
        assertFalse(main.get().isFinishing());
        assertFalse(FirmwareUpgradeCheck.getInstance().isChecked());
    }

    /** Video mode, shutter on and off: the recording is kept in the gallery, and leaving the screen ends a clip. */
    @Test
    public void recordSavesVideoToGallery() throws Exception {
        CaptureActivity capture = openCheckedCapture();
        int before = GalleryManager.getInstance().getDirectory().getWorks().size();
        capture.findViewById(R.id.recordVideoRadio).performClick();
        View shutter = capture.findViewById(R.id.videoShutterBtn);
        // leaving the screen while recording closes the preview once the clip is done, even one too short to keep
        AirCamera camera = AirCamera.getInstance();
        shutter.performClick();
        screens.get(0).pause();
        until(() -> !(boolean) ReflectionHelpers.getField(camera, "streaming"));
        screens.get(0).resume();
        Object stream = ReflectionHelpers.getField(camera, "miniCamera");
        until(() -> ReflectionHelpers.getField(stream, "mVideoExtradata") != null); // the preview shows again
        shutter.performClick();
        assertTrue(AirCamera.getInstance().isRecording());
        assertTrue(capture.findViewById(R.id.recordTimeCounter).isShown());
        // a clip long enough to keep (1 MB), however fast this machine streams
        File dir = new File(LocalWorkStorage.getNewVideoPath()).getParentFile();
        until(() -> dir.listFiles().length > 0 && dir.listFiles()[0].length() >= 1000 * 1000);
        // the host's media framework reports the clip's length (codecs do nothing here)
        for (File file : dir.listFiles()) {
            ShadowMediaMetadataRetriever.addMetadata(file.getAbsolutePath(), MediaMetadataRetriever.METADATA_KEY_DURATION, "2500");
        }
        shutter.performClick();
        until(() -> GalleryManager.getInstance().getDirectory().getWorks().size() > before);
        File video = new File(GalleryManager.getInstance().getDirectory().getWorks().get(0).getUrl());
        assertTrue(video.getName(), video.getName().startsWith("VID_") && video.getName().endsWith(".insv"));
        assertTrue(video.length() >= 1000 * 1000);
        // back on the screen, a finished clip leaves the preview open
        assertTrue(ReflectionHelpers.getField(camera, "streaming"));
    }

    /** A self-timer picked on the capture panel goes to the camera and delays the shot. */
    @Test
    public void selfTimerFromPanelDelaysShot() throws Exception {
        CaptureActivity capture = openCheckedCapture();
        capture.findViewById(R.id.paramEntry).performClick();
        RecyclerView entries = (RecyclerView) capture.findViewById(R.id.paramEntryPanel).findViewById(R.id.recyclerView);
        JobBackend.item(entries, 0).performClick();
        RecyclerView latencies = (RecyclerView) capture.findViewById(R.id.latencyPanel).findViewById(R.id.recyclerView);
        JobBackend.item(latencies, 1).performClick();
        AirCamera camera = AirCamera.getInstance();
        assertEquals(3, camera.getLatency());

        int before = GalleryManager.getInstance().getDirectory().getWorks().size();
        long pressed = System.currentTimeMillis();
        capture.findViewById(R.id.photoShutterBtn).performClick();
        assertTrue(capture.findViewById(R.id.captureCountDownView).isShown());
        assertEquals(before, GalleryManager.getInstance().getDirectory().getWorks().size());
        until(() -> GalleryManager.getInstance().getDirectory().getWorks().size() > before);
        assertTrue(System.currentTimeMillis() - pressed >= 2000);
        camera.setLatency(0); // the camera keeps its controls for the next test
    }

    /** A custom RTMP address picked on the live screen; the live shutter pushes to it and stops. */
    @Test
    public void customRtmpLiveStartsAndStops() throws Exception {
        CaptureActivity capture = openCheckedCapture();
        capture.findViewById(R.id.liveRadio).performClick();
        capture.findViewById(R.id.livePlatFormEntry).performClick();
        Activity choice = open(next(LiveChoiceActivity.class));
        ((ViewGroup) choice.findViewById(R.id.live_tab)).getChildAt(1).performClick(); // "Other"
        shadowOf(Looper.getMainLooper()).idle();
        ((EditText) choice.findViewById(R.id.invitation_et)).setText("rtmp://127.0.0.1/live/mine");
        choice.findViewById(R.id.live_sure).performClick();
        assertTrue(choice.isFinishing());
        shadowOf(Looper.getMainLooper()).idle(); // a person's next tap comes frames later

        AirCamera camera = AirCamera.getInstance();
        View shutter = capture.findViewById(R.id.liveShutterBtn);
        shutter.performClick();
        if (!Utils.isWifiNetWorkAvailable(capture)) {
            JobBackend.clickInDialog(R.id.okBtn); // live over mobile data
        }
        until(camera::isLiving);
        shutter.performClick();
        JobBackend.clickInDialog(R.id.live_sure_btn);
        until(camera::isStopped);
        // the stopped live no longer watches the network
        Object wifi = ReflectionHelpers.getField(capture, "wifiStateReceiver");
        assertFalse(shadowOf(app).getRegisteredReceivers().stream().anyMatch(r -> r.broadcastReceiver == wifi));
    }

    /** An invitation code lets the backend issue a push address for this camera, and the live screen opens with it. */
    @Test
    public void invitationCodeOpensOwnLive() throws Exception {
        openCheckedCapture();
        JSONObject codes = ReflectionHelpers.callInstanceMethod(JobBackend.server, "table",
                ReflectionHelpers.ClassParameter.from(String.class, "live_codes"));
        Activity start = open(new Intent(app, LiveInstaStartActivity.class));
        // a mistyped code is refused, and the button takes the corrected one
        ((EditText) start.findViewById(R.id.invitation_et)).setText("mistyped");
        start.findViewById(R.id.insta_live_btn).performClick();
        until(() -> start.findViewById(R.id.insta_live_btn).isEnabled());
        ((EditText) start.findViewById(R.id.invitation_et)).setText(codes.keySet().iterator().next());
        start.findViewById(R.id.insta_live_btn).performClick();
        InstaLiveInfo info = (InstaLiveInfo) next(LiveInstaActivity.class).getSerializableExtra("liveInfo");
        assertTrue(info.push, info.push.startsWith("rtmp://127.0.0.1/live/" + AirCamera.getInstance().getCameraInfo().serial + "?key="));
    }

    /**
     * Opens capture with the camera plugged in: the camera check runs against the backend (the
     * person activates the camera) and the preview opens.
     */
    private CaptureActivity openCheckedCapture() throws Exception {
        ActivityController<CaptureActivity> capture = captureWithCamera();
        AirCamera.getInstance().updateOffset(OFFSET); // calibrated before
        capture.pause();
        Activity check = open(next(CameraCheckActivity.class));
        JobBackend.clickInDialog(R.id.active_btn);
        until(check::isFinishing);
        capture.resume();
        until(() -> capture.get().findViewById(R.id.photoShutterBtn).isEnabled());
        return capture.get();
    }

    /** Opens capture with the camera plugged in and its service running; the camera check waits to be opened. */
    private ActivityController<CaptureActivity> captureWithCamera() throws Exception {
        device = UsbCamera.plugIn(app);
        ActivityController<CaptureActivity> capture = Robolectric.buildActivity(CaptureActivity.class).setup();
        screens.add(capture);
        runCameraService();
        return capture;
    }

    /** Starts the camera service as the system does for the app's last request. */
    private AirCamera runCameraService() throws Exception {
        Intent started = null;
        for (Intent next; (next = shadowOf(app).getNextStartedService()) != null; ) {
            started = next;
        }
        assertNotNull("the app started no camera service", started);
        service = Robolectric.buildService(AirCameraService.class, started).create().startCommand(0, 1);
        until(() -> AirCamera.getInstance() != null && AirCamera.getInstance().isReady());
        return AirCamera.getInstance();
    }

    private Activity open(Intent intent) throws Exception {
        @SuppressWarnings("unchecked")
        Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        ActivityController<? extends Activity> controller = Robolectric.buildActivity(type, intent).setup();
        screens.add(controller);
        shadowOf(Looper.getMainLooper()).idle();
        return controller.get();
    }

    /** The next screen of this type that the app starts, waited for as a person would. */
    private Intent next(Class<? extends Activity> type) throws Exception {
        Intent[] found = new Intent[1];
        until(() -> {
            Intent next = shadowOf(app).getNextStartedActivity();
            if (next != null && next.getComponent() != null && next.getComponent().getClassName().equals(type.getName())) {
                found[0] = next;
            }
            return found[0] != null;
        });
        return found[0];
    }

    /** Lets time pass on the main looper (its clock too) until the condition holds, 20 s at most. */
    private static void until(Callable<Boolean> condition) throws Exception {
        for (int i = 0; i < 2000; i++) {
            if (condition.call()) {
                return;
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
            Thread.sleep(10);
        }
        assertTrue("timed out", condition.call());
    }
}
