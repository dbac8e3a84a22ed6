package com.melsatra.honor360;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.facebook.FacebookSdk;
import com.facebook.internal.FacebookInitProvider;
import com.melsatra.honor360.api.packapi.AccountApi;
import com.melsatra.honor360.api.packapi.ShareApi;
import com.melsatra.honor360.api.packapi.WorkUploadApi;
import com.melsatra.honor360.api.support.RetrofitFactory;
import com.melsatra.honor360.app.AppValue;
import com.melsatra.honor360.model.SharePost;
import com.melsatra.honor360.model.Work;
import com.melsatra.honor360.service.work.LocalWorkThumbLoader;
import com.melsatra.honor360.ui.share.ShareJobsTest;

import java.util.Arrays;
import java.util.UUID;
import java.util.concurrent.Callable;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import rx.Observable;
import stubserver.BackendServer;

/**
 * For the screen job tests: a fresh backend stand-in per test that the app's base-URL setting points at,
 * and waiting as a person would while the app talks to it.
 */
public final class JobBackend {

    public static BackendServer server;

    public static BackendServer start() throws Exception {
        // the host starts the manifest's providers at launch; Robolectric leaves that to the test
        if (!FacebookSdk.isInitialized()) {
            Robolectric.setupContentProvider(FacebookInitProvider.class, "com.melsatra.honor360.FacebookInitProvider");
        }
        if (server != null) {
            server.stop();
        }
        server = new BackendServer(0, "http://127.0.0.1:1", null);
        AppValue.set(RetrofitFactory.KEY_API_BASE_URL, "http://127.0.0.1:" + server.getPort() + "/");
        return server;
    }

    /** The app's requests then fail as they do offline. */
    public static void stop() {
        server.stop();
        server = null;
    }

    /** Each test is a new process: its thumbnails are rendered by the export service of its own application. */
    public static void freshThumbnails() {
        ReflectionHelpers.setStaticField(LocalWorkThumbLoader.class, "instance", null);
    }

    /** The system's part as a test ends: the exports behind the thumbnails still loading run to their end. */
    public static void finishThumbnails() throws Exception {
        ShareJobsTest.runUntil(() -> Thread.getAllStackTraces().values().stream()
                .noneMatch(stack -> Arrays.toString(stack).contains("BitmapWorkerTask.run")));
    }

    /** Idles the main looper until the condition holds (fails after 10 s). */
    public static void until(Callable<Boolean> condition) throws Exception {
        for (int i = 0; i < 1000; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.call()) {
                return;
            }
            Thread.sleep(10);
        }
        assertTrue("timed out", false);
    }

    public interface Steps {
        void run() throws Exception;
    }

    /** Runs the steps and lets late answers arrive for half a second; fails if one crashed the main thread. */
    public static void noCrash(Steps steps) throws Exception {
        Thread main = Thread.currentThread();
        Thread.UncaughtExceptionHandler before = main.getUncaughtExceptionHandler();
        Throwable[] crash = new Throwable[1];
        main.setUncaughtExceptionHandler((thread, e) -> crash[0] = e);
        try {
            steps.run();
            for (int i = 0; i < 25; i++) {
                until(() -> true);
                Thread.sleep(20);
            }
        } finally {
            main.setUncaughtExceptionHandler(before);
        }
        assertTrue(String.valueOf(crash[0]), crash[0] == null);
    }

    public static <T> T call(Observable<T> call) throws Exception {
        final Object[] out = new Object[1];
        call.subscribe(data -> out[0] = data, e -> out[0] = e);
        until(() -> out[0] != null);
        assertTrue(String.valueOf(out[0]), !(out[0] instanceof Throwable));
        @SuppressWarnings("unchecked") T data = (T) out[0];
        return data;
    }

    public static String newEmail() {
        return UUID.randomUUID().toString().substring(0, 8) + "@example.com";
    }

    public static String signup(String email, String password) throws Exception {
        return call(AccountApi.signup(email, password)).userToken;
    }

    /** A photo post of the user; select offers it for the daily recommends. */
    public static String post(String token, String title, boolean select) throws Exception {
        String md5 = UUID.randomUUID().toString();
        SharePost post = new SharePost();
        post.title = title;
        post.select = select;
        post.work = new Work();
        post.work.type = Work.TYPE_PHOTO;
        post.work.md5 = md5;
        post.work.identifier = call(WorkUploadApi.generateKey(new String[]{md5})).uploadItems.get(0).identifier;
        return call(ShareApi.createPost(post, token)).shareId;
    }

    /** Waits for the shown dialog that has this button, and clicks it. */
    public static void clickInDialog(int id) throws Exception {
        until(() -> {
            Dialog d = ShadowDialog.getLatestDialog();
            return d != null && d.isShowing() && d.findViewById(id) != null;
        });
        ShadowDialog.getLatestDialog().findViewById(id).performClick();
    }

    /** The row at this position, scrolled into view as a person would. */
    public static View item(RecyclerView list, int position) throws Exception {
        list.scrollToPosition(position);
        until(() -> list.findViewHolderForAdapterPosition(position) != null);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /** The text of the app's own toast on the screen, or null. */
    public static String toast(Activity activity) {
        View text = activity.findViewById(R.id.contentTextView);
        return text == null || !text.isShown() ? null : ((TextView) text).getText().toString();
    }

    public static String string(int id) {
        return org.robolectric.RuntimeEnvironment.getApplication().getString(id);
    }

    private JobBackend() {
    }
}
