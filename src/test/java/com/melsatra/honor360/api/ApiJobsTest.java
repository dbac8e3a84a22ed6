package com.melsatra.honor360.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.melsatra.honor360.api.apiresult.device.ActivateResultData;
import com.melsatra.honor360.api.packapi.DeviceApi;
import com.melsatra.honor360.api.packapi.MetaApi;
import com.melsatra.honor360.api.support.InstaApiError;
import com.melsatra.honor360.api.support.InstaApiSubscriber;
import com.melsatra.honor360.api.support.RetrofitFactory;
import com.melsatra.honor360.app.AirApplication;
import com.melsatra.honor360.app.AppValue;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;

import rx.Observable;
import stubserver.BackendServer;
import stubserver.OssServer;

/** The after-launch and camera-check server calls (J1, J3) through the *Api layer, against the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
@Config(application = AirApplication.class)
public class ApiJobsTest {

    private static BackendServer backend;
    private static OssServer oss;

    static class Outcome<T> {
        T data;
        InstaApiError apiError;
        Throwable plainError;
        volatile boolean done;
    }

    @Before
    public void pointAtStandIns() throws Exception {
        if (backend == null) {
            File dir = Files.createTempDirectory("oss").toFile();
            oss = new OssServer(0, dir);
            backend = new BackendServer(0, "http://127.0.0.1:" + oss.getPort(), null);
        }
        AppValue.set(RetrofitFactory.KEY_API_BASE_URL, "http://127.0.0.1:" + backend.getPort() + "/");
        AppValue.set(RetrofitFactory.KEY_OSS_ENDPOINT, "http://127.0.0.1:" + oss.getPort());
    }

    private static <T> Outcome<T> await(Observable<T> call) throws InterruptedException {
        final Outcome<T> outcome = new Outcome<>();
        call.subscribe(new InstaApiSubscriber<T>() {
            @Override
            public void onApiSuccess(T data) {
                outcome.data = data;
                outcome.done = true;
            }

            @Override
            public void onApiError(InstaApiError e) {
                outcome.apiError = e;
                outcome.done = true;
            }

            @Override
            public void onPlainError(Throwable e) {
                outcome.plainError = e;
                outcome.done = true;
            }
        });
        for (int i = 0; i < 1000 && !outcome.done; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertTrue("no reply", outcome.done);
        return outcome;
    }

    @Test
    public void afterLaunchTasksFetchWebPagesAndSamples() throws Exception {
        String url = await(MetaApi.updateWebPages()).data.pages.get("privacy_policy_en");
        assertTrue(url.startsWith("http://127.0.0.1:" + backend.getPort() + "/page/"));
        InputStream page = new URL(url).openStream();
        assertTrue(new String(readAll(page), "UTF-8").contains("privacy policy"));
        assertEquals(0, await(MetaApi.updateSample()).data.id);
    }

    @Test
    public void compatibilityAndActivation() throws Exception {
        assertNotNull(await(DeviceApi.getCompatibility()).data.firmwareVersions);
        String serial = "S" + System.nanoTime();
        String uuid = await(DeviceApi.findUUIDBySerial(serial)).data.uuid;
        assertEquals(serial, await(DeviceApi.findSerialByUUID(uuid)).data.serial);
        assertFalse(await(DeviceApi.isActivated(serial)).data.activated);
        long activatedAt = await(DeviceApi.activate(serial)).data.create_timestamp;
        InstaApiError again = await(DeviceApi.activate(serial)).apiError;
        assertEquals(3002, again.errorCode);
        assertEquals(activatedAt, new ActivateResultData(again.errorData).create_timestamp);
    }

    private static byte[] readAll(InputStream in) throws Exception {
        java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        for (int n; (n = in.read(buffer)) > 0; ) {
            out.write(buffer, 0, n);
        }
        in.close();
        return out.toByteArray();
    }
}
