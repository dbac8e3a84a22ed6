/*
 * These tests share a single work and a two-photo album, run under CameraTestRunner against local
 * backend and object storage servers. No system runs services here, so runUntil stands in for it:
 * it starts every ExportService intent the app has sent, idles the main looper and polls a
 * condition. exportLocally drives a LocalExportTask directly and records how it ended in outcome.
 * The link and album tests go through the share activities and finally fetch the shared link to
 * check that it answers 200.
 */
package com.melsatra.honor360.ui.share;

import static com.melsatra.honor360.ui.gallery.GalleryJobsTest.photo;
import static com.melsatra.honor360.ui.gallery.GalleryJobsTest.tapShareTarget;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.Environment;
import android.os.Looper;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;

import com.melsatra.honor360.R;
import com.melsatra.honor360.api.support.RetrofitFactory;
import com.melsatra.honor360.app.AirApplication;
import com.melsatra.honor360.app.AppValue;
import com.melsatra.honor360.camera.CameraTestRunner;
import com.melsatra.honor360.model.local.LocalWork;
import com.melsatra.honor360.service.gallery.GallerySelection;
import com.melsatra.honor360.service.share.ShareAlbumManager;
import com.melsatra.honor360.service.share.ShareEditParam;
import com.melsatra.honor360.service.share.ShareEditType;
import com.melsatra.honor360.service.share.SharePostManager;
import com.melsatra.honor360.service.share.target.ShareTarget;
import com.melsatra.honor360.service.share.target.ShareTarget_Link;
import com.melsatra.honor360.service.share.target.ShareTarget_Local;
import com.melsatra.honor360.service.share.task.ExportTaskListener;
import com.melsatra.honor360.service.share.task.LocalExportTask;
import com.melsatra.insta360.export.services.ExportManager;
import com.melsatra.insta360.export.services.ExportService;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.rajawali3d.math.Matrix4;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.file.Files;
import java.util.concurrent.Callable;

import stubserver.BackendServer;
import stubserver.OssServer;

/** Share or export one work, with the export service behind it; share an album. */
@RunWith(CameraTestRunner.class)
@Config(application = AirApplication.class)
public class ShareJobsTest {

    @Before
    public void freshProcess() {
        // ButterKnife takes one click per main-loop pass; a click left by an earlier test must not block.
        ReflectionHelpers.setStaticField(DebouncingOnClickListener.class, "enabled", true);
    }

    /**
     * Builds a path in the app's gallery folder on external storage; the file is then handed to
     * GalleryJobsTest.photo.
     */
    private static File gallery(String name) {
        return new File(Environment.getExternalStorageDirectory(), "HonorVRCamera/galleryOriginal/" + name);
    }

    /** Plays the system's part: runs the services the app started, until the condition holds. */
    public static void runUntil(Callable<Boolean> done) throws Exception {
        // The condition is checked once up front, so a goal already met returns at once; otherwise
        // there are up to 500 passes with 20 ms of sleep each, about ten seconds, before the
        // assert fails.
        boolean ok = done.call();
        for (int i = 0; i < 500 && !ok; i++) {
            Intent started;
            // Drains every queued service start; each call removes one intent, so starts of
            // services other than ExportService are dropped.
            while ((started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null) {
                if (new ComponentName(RuntimeEnvironment.getApplication(), ExportService.class).equals(started.getComponent())) {
                    // Each start gets a fresh ExportService created with its intent and given one
                    // start command with flags 0 and start id 1; the instance is never destroyed.
                    Robolectric.buildService(ExportService.class, started).create().startCommand(0, 1);
                }
            }
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
            ok = done.call();
        }
        assertTrue(ok);
    }

    /**
     * A one-element array so the anonymous listener can write to it: null while the export runs,
     * "done" on success, the error text on failure. JUnit builds a new instance for each test, so
     * it starts out null.
     */
    private final String[] outcome = new String[1];

    /** Runs the local export task of one work's share for a photo, as its upload screen does, until it ends. */
    private LocalExportTask exportLocally(LocalWork work) throws Exception {
        ExportManager exports = new ExportManager(RuntimeEnvironment.getApplication());
        exports.register();
        ShareEditParam param = new ShareEditParam(new int[]{4, 3}, new Matrix4(), 90, 1);
        LocalExportTask task = new LocalExportTask(RuntimeEnvironment.getApplication(), exports, work,
                ShareEditType.PanoImage, param, new ShareTarget_Local());
        task.setExportTaskListener(new ExportTaskListener() {
            public void onExportProgress(int progress) {
            }

            public void onExportSuccess() {
                outcome[0] = "done";
            }

            public void onExportFail(String error) {
                outcome[0] = error;
            }
        });
        // run() is called on the test thread, and the end is reported only once runUntil has
        // started the export service; the task is returned either way, with outcome telling which
        // way it ended.
        task.run();
        runUntil(new Callable<Boolean>() {
            public Boolean call() {
                return outcome[0] != null;
            }
        });
        return task;
    }

    /**
     * One work's share behind its edit screen (which needs GL): the local export task renders the
     * work through the export service into the file that is then saved to DCIM/Camera.
     */
    @Test
    public void localExportRendersTheWorkThroughTheExportService() throws Exception {
        LocalExportTask task = exportLocally(new LocalWork(photo(gallery("share.jpg"))));
        assertEquals("done", outcome[0]);
        assertTrue(task.getExportFile().length() > 0);
    }

    /** The backend and object storage stand-ins, with the app's settings pointing at them. */
    private static void startBackend() throws Exception {
        // Both servers are created with port 0 and asked for their port afterwards, and the
        // backend is told the storage server's address.
        OssServer oss = new OssServer(0, Files.createTempDirectory("oss").toFile());
        BackendServer backend = new BackendServer(0, "http://127.0.0.1:" + oss.getPort(), null);
        // The API base URL ends in a slash, as Retrofit requires of a base URL, while the storage
        // endpoint has none.
        AppValue.set(RetrofitFactory.KEY_API_BASE_URL, "http://127.0.0.1:" + backend.getPort() + "/");
        AppValue.set(RetrofitFactory.KEY_OSS_ENDPOINT, "http://127.0.0.1:" + oss.getPort());
    }

    private static int status(String url) throws Exception {
        // trim() drops whitespace around a link cut from shared text; getResponseCode sends a GET
        // and returns the status.
        return ((HttpURLConnection) new URL(url.trim()).openConnection()).getResponseCode();
    }

    /** One work's share signed out: Link uploads the work, and the success page's link opens the share. */
    @Test
    public void signedOutLinkShareReachesTheSuccessPageWithALinkThatOpens() throws Exception {
        startBackend();
        // The work and the Link target are set on the shared managers before the edit screen is
        // built.
        SharePostManager.forWork(new LocalWork(photo(gallery("link.jpg"))));
        SharePostManager.getInstance().setShareTarget(new ShareTarget_Link());
        ShareEditActivity edit = Robolectric.buildActivity(ShareEditActivity.class).setup().get();
        edit.findViewById(R.id.shareBtn).performClick();
        Intent[] next = new Intent[1];
        // The lambda keeps each popped intent so the one that ended the wait can be checked; since
        // popping removes it, the success screen must be the first activity the edit screen
        // starts.
        runUntil(() -> (next[0] = shadowOf(edit).getNextStartedActivity()) != null);
        assertEquals(ShareLinkSuccessActivity.class.getName(), next[0].getComponent().getClassName());

        ShareLinkSuccessActivity success = Robolectric.buildActivity(ShareLinkSuccessActivity.class, next[0]).setup().get();
        success.findViewById(R.id.qrCodeImageView).performClick();
        // Tapping the QR code starts an activity whose data is the share link, which must answer
        // 200 from the local backend.
        assertEquals(200, status(shadowOf(success).getNextStartedActivity().getDataString()));
    }

    /** An album's share signed out: the album's link goes to WeChat. */
    @Test
    public void albumOfTwoPhotosWithMusicIsUploadedAndItsLinkShared() throws Exception {
        startBackend();
        // The phone has WeChat; the album target list is built once per process.
        PackageInfo wechat = new PackageInfo();
        wechat.packageName = "com.tencent.mm";
        wechat.applicationInfo = new ApplicationInfo();
        wechat.applicationInfo.packageName = "com.tencent.mm";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(wechat);
        // Clearing the static list makes the album targets be built again, now with WeChat
        // installed.
        ReflectionHelpers.setStaticField(ShareTarget.class, "albumTargets", null);

        GallerySelection selection = new GallerySelection(new GallerySelection.OnGallerySelectionChangeListener() {
            public void onGallerySelectionChanged(int size) {
            }
        });
        selection.add(new LocalWork(photo(gallery("a1.jpg"))));
        selection.add(new LocalWork(photo(gallery("a2.jpg"))));
        ShareAlbumManager.forGallerySelection(selection);
        final ShareAlbumActivity album = Robolectric.buildActivity(ShareAlbumActivity.class).setup().get();

        album.findViewById(R.id.rl_music).performClick();
        Intent pick = shadowOf(album).getNextStartedActivity();
        MusicActivity music = Robolectric.buildActivity(MusicActivity.class, pick).setup().get();
        ListView tracks = (ListView) music.findViewById(R.id.lv_music);
        // Position and id 2 pick the third track, with no row view; the confirm button sets the
        // activity result, which receiveResult hands back to the album screen for the pick intent.
        tracks.performItemClick(null, 2, 2);
        music.findViewById(R.id.tv_music_sure).performClick();
        shadowOf(album).receiveResult(pick, shadowOf(music).getResultCode(), shadowOf(music).getResultIntent());
        assertEquals("Slow Walk Down The Lane", ((TextView) album.findViewById(R.id.tv_music_name)).getText().toString());

        runUntil(new Callable<Boolean>() {
            public Boolean call() {
                return album.findViewById(R.id.shareBtn).isEnabled();
            }
        });
        ((TextView) album.findViewById(R.id.titleEditText)).setText("Spring walk");
        album.findViewById(R.id.shareBtn).performClick();
        tapShareTarget(album.findViewById(R.id.sharePanel), "wechat");
        final Intent[] sent = new Intent[1];
        runUntil(new Callable<Boolean>() {
            public Boolean call() {
                sent[0] = shadowOf(album).getNextStartedActivity();
                return sent[0] != null;
            }
        });
        assertEquals("com.tencent.mm", sent[0].getPackage());
        // The shared text is the title, a newline, then the link, so the substring from the first
        // "http" is the URL; with no "http" in the text, indexOf gives -1 and substring throws.
        String text = sent[0].getStringExtra(Intent.EXTRA_TEXT);
        assertTrue(text, text.startsWith("Spring walk\n"));
        assertEquals(200, status(text.substring(text.indexOf("http"))));
    }
}
