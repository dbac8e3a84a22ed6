/*
 * Tests the launch-time app upgrade prompt and the About screen's firmware row against a local
 * stub backend. Before each test a new BackendServer starts on a free port, the app's API base URL
 * is pointed at it, AppUpgradeCheck's static instance is cleared so the check runs again, and
 * launch mode is set to 0. Each test publishes a release through the server's publish endpoint,
 * builds the activity, then polls the fragment manager for the InstaDialog-tagged prompt. The
 * firmware test also plugs in the USB camera and starts AirCameraService so the row can show the
 * camera's firmware.
 */
package com.melsatra.honor360.check;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.hardware.usb.UsbDevice;
import android.os.Looper;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.melsatra.honor360.JobBackend;
import com.melsatra.honor360.R;
import com.melsatra.honor360.api.support.RetrofitFactory;
import com.melsatra.honor360.app.AirApplication;
import com.melsatra.honor360.app.AppValue;
import com.melsatra.honor360.camera.AirCameraService;
import com.melsatra.honor360.camera.CameraTestRunner;
import com.melsatra.honor360.camera.UsbCamera;
import com.melsatra.honor360.service.meta.UpgradeManager;
import com.melsatra.honor360.ui.home.MainActivity;
import com.melsatra.honor360.ui.setting.AboutActivity;
import com.melsatra.honor360.widget.dialog.FwUpgradeDialog;
import com.melsatra.honor360.widget.dialog.InstaDialog;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;
import org.robolectric.util.ReflectionHelpers;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import stubserver.BackendServer;

/** The launch-time app upgrade check prompts with what the backend returned; About's firmware row. */
@RunWith(CameraTestRunner.class)
@Config(application = AirApplication.class)
public class UpgradeJobsTest {

    /**
     * Ends with a slash; publish appends paths to it, and the app gets it as its API base.
     */
    private String base;

    @Before
    public void freshBackendAndProcess() throws Exception {
        // Port 0 lets the system choose a free port; getPort reports the one bound.
        base = "http://127.0.0.1:" + new BackendServer(0, "http://127.0.0.1:1", null).getPort() + "/";
        AppValue.set(RetrofitFactory.KEY_API_BASE_URL, base);
        // The check runs once per process; each test is a fresh launch.
        ReflectionHelpers.setStaticField(AppUpgradeCheck.class, "instance", null);
        AirApplication.getInstance().setLaunchMode(0);
    }

    /**
     * setDoOutput makes the connection send a POST. release is spliced in as raw JSON members,
     * e.g. kind "air" with "\"version\":\"3.0.0\",\"forced\":true" sends
     * {"kind":"air","version":"3.0.0","forced":true}; anything but status 200 fails the test.
     */
    private void publish(String kind, String release) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(base + "dev/v1/publish").openConnection();
        c.setDoOutput(true);
        try (OutputStream out = c.getOutputStream()) {
            out.write(("{\"kind\":\"" + kind + "\"," + release + "}").getBytes("UTF-8"));
        }
        assertEquals(200, c.getResponseCode());
    }

    /**
     * Up to 1500 rounds of idling the main looper with 20 ms sleeps, so at least 30 s before
     * failing; works for any FragmentActivity, so About uses it too.
     */
    private DialogFragment launchAndAwaitPrompt(FragmentActivity main) throws Exception {
        for (int i = 0; i < 1500; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Object f = main.getSupportFragmentManager().findFragmentByTag(InstaDialog.SHOW_TAG);
            if (f != null) {
                return (DialogFragment) f;
            }
            Thread.sleep(20);
        }
        throw new AssertionError("no upgrade prompt");
    }

    @Test
    public void importantUpgradeShowsServerNoteAndCanBeDeclined() throws Exception {
        publish("air", "\"version\":\"2.0.0\",\"important_tag\":true,\"download_url\":\"http://127.0.0.1/app.apk\","
                + "\"descriptions\":{\"en_us\":{\"note\":\"Faster stitching\"}}");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        DialogFragment prompt = launchAndAwaitPrompt(main);
        View dialog = prompt.getDialog().getWindow().getDecorView();
        // The title is only required to contain the version, not to equal it.
        assertTrue(((TextView) dialog.findViewById(R.id.titleTextView)).getText().toString().contains("2.0.0"));
        assertEquals("Faster stitching", ((TextView) dialog.findViewById(R.id.messageTextView)).getText().toString());
        assertTrue(UpgradeManager.getInstance().isNeedUpgradeApp());

        // Declining an important but not forced upgrade closes the prompt and leaves the app
        // running.
        dialog.findViewById(R.id.cancel_btn_update).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(main.isFinishing());
    }

    @Test
    public void forcedUpgradeRefusedQuitsTheApp() throws Exception {
        publish("air", "\"version\":\"3.0.0\",\"forced\":true");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        DialogFragment prompt = launchAndAwaitPrompt(main);
        // A forced release hides the cancel button, leaving Back as the only way to refuse.
        assertEquals(View.GONE, prompt.getDialog().findViewById(R.id.cancel_btn_update).getVisibility());

        // Back is sent as a down and up pair, as a key press arrives.
        prompt.getDialog().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        prompt.getDialog().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        assertTrue(main.isFinishing());
    }

    /** With the camera (firmware a1_2_8) plugged in, the row offers a newer published firmware, not an older one. */
    @Test
    public void firmwareRowOffersANewerPublishedFirmwareOnly() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        UsbDevice device = UsbCamera.plugIn(app);
        AboutActivity about = Robolectric.buildActivity(AboutActivity.class).setup().get();
        ServiceController<AirCameraService> service = Robolectric.buildService(AirCameraService.class,
                shadowOf(app).getNextStartedService()).create().startCommand(0, 1);
        try {
            RecyclerView rows = (RecyclerView) about.findViewById(R.id.recyclerView);
            // Row 1 shows the camera's firmware once the service has read it from the plugged-in
            // camera.
            JobBackend.until(() -> "a1_2_8".equals(((TextView) JobBackend.item(rows, 1).findViewById(R.id.valueTextView)).getText().toString()));
            publish("air_firmware", "\"version\":\"a1_0_0\"");
            JobBackend.item(rows, 1).performClick();
            // a second for the answer: an older release is not offered
            long end = System.currentTimeMillis() + 1000;
            JobBackend.until(() -> System.currentTimeMillis() > end);
            assertNull(about.getSupportFragmentManager().findFragmentByTag(InstaDialog.SHOW_TAG));
            publish("air_firmware", "\"version\":\"a1_3_0\"");
            JobBackend.item(rows, 1).performClick();
            // a1_3_0 is newer than a1_2_8, so the row click must lead to a FwUpgradeDialog.
            assertTrue(launchAndAwaitPrompt(about) instanceof FwUpgradeDialog);
        } finally {
            // Destroys the service and unplugs the camera even when an assertion above fails.
            service.destroy();
            UsbCamera.unplug(app, device);
        }
    }
}
