package com.melsatra.honor360.ui.share;

import static com.melsatra.honor360.ui.gallery.GalleryJobsTest.photo;
import static com.melsatra.honor360.ui.gallery.GalleryJobsTest.tapShareTarget;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.Environment;
import android.os.Looper;
import android.widget.ListView;
import android.widget.TextView;

import com.melsatra.honor360.R;
import com.melsatra.honor360.api.apiresult.account.SignupResultData;
import com.melsatra.honor360.api.packapi.AccountApi;
import com.melsatra.honor360.api.support.InstaApiSubscriber;
import com.melsatra.honor360.api.support.RetrofitFactory;
import com.melsatra.honor360.app.AirApplication;
import com.melsatra.honor360.app.AppValue;
import com.melsatra.honor360.camera.CameraTestRunner;
import com.melsatra.honor360.model.local.LocalWork;
import com.melsatra.honor360.service.gallery.GallerySelection;
import com.melsatra.honor360.service.share.ShareAlbumManager;
import com.melsatra.honor360.service.share.ShareEditParam;
import com.melsatra.honor360.service.share.ShareEditType;
import com.melsatra.honor360.service.share.target.ShareTarget;
import com.melsatra.honor360.service.share.target.ShareTarget_Local;
import com.melsatra.honor360.service.share.task.ExportTaskListener;
import com.melsatra.honor360.service.share.task.LocalExportTask;
import com.melsatra.honor360.service.user.LoginUser;
import com.melsatra.insta360.export.services.ExportManager;
import com.melsatra.insta360.export.services.ExportService;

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

/** J15 share or export one work, with the export service (J26) behind it; J16 share an album. */
@RunWith(CameraTestRunner.class)
@Config(application = AirApplication.class)
public class ShareJobsTest {

    private static File gallery(String name) {
        return new File(Environment.getExternalStorageDirectory(), "HonorVRCamera/galleryOriginal/" + name);
    }

    /** Plays the system's part: runs the services the app started, until the condition holds. */
    public static void runUntil(Callable<Boolean> done) throws Exception {
        boolean ok = done.call();
        for (int i = 0; i < 500 && !ok; i++) {
            Intent started;
            while ((started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null) {
                if (ExportService.class.getName().equals(started.getComponent().getClassName())) {
                    Robolectric.buildService(ExportService.class, started).create().startCommand(0, 1);
                }
            }
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
            ok = done.call();
        }
        assertTrue(ok);
    }

    private final String[] outcome = new String[1];

    /** Runs the local export task of J15 for a photo, as its upload screen does, until it ends. */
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
        task.run();
        runUntil(new Callable<Boolean>() {
            public Boolean call() {
                return outcome[0] != null;
            }
        });
        return task;
    }

    /**
     * J15 behind its edit screen (which needs GL): the local export task renders the work through
     * the export service (J26) into the file that is then saved to DCIM/Camera.
     */
    @Test
    public void localExportRendersTheWorkThroughTheExportService() throws Exception {
        LocalExportTask task = exportLocally(new LocalWork(photo(gallery("share.jpg"))));
        assertEquals("done", outcome[0]);
        assertTrue(task.getExportFile().length() > 0);
    }

    @Test
    public void albumOfTwoPhotosWithMusicIsUploadedAndItsLinkShared() throws Exception {
        OssServer oss = new OssServer(0, Files.createTempDirectory("oss").toFile());
        BackendServer backend = new BackendServer(0, "http://127.0.0.1:" + oss.getPort(), null);
        AppValue.set(RetrofitFactory.KEY_API_BASE_URL, "http://127.0.0.1:" + backend.getPort() + "/");
        AppValue.set(RetrofitFactory.KEY_OSS_ENDPOINT, "http://127.0.0.1:" + oss.getPort());
        // Albums are posted by a signed-in user.
        final SignupResultData[] user = new SignupResultData[1];
        AccountApi.signup("album@example.com", "secret1").subscribe(new InstaApiSubscriber<SignupResultData>() {
            public void onApiSuccess(SignupResultData data) {
                user[0] = data;
            }
        });
        runUntil(new Callable<Boolean>() {
            public Boolean call() {
                return user[0] != null;
            }
        });
        LoginUser.build("album@example.com", user[0].userToken);
        // The phone has WhatsApp; the album target list is built once per process.
        PackageInfo whatsapp = new PackageInfo();
        whatsapp.packageName = "com.whatsapp";
        whatsapp.applicationInfo = new ApplicationInfo();
        whatsapp.applicationInfo.packageName = "com.whatsapp";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(whatsapp);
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
        tracks.performItemClick(null, 2, 2);
        music.findViewById(R.id.tv_music_sure).performClick();
        shadowOf(album).receiveResult(pick, shadowOf(music).getResultCode(), shadowOf(music).getResultIntent());
        assertEquals("Slow Walk Down The Lane", ((TextView) album.findViewById(R.id.tv_music_name)).getText().toString());

        runUntil(new Callable<Boolean>() {
            public Boolean call() {
                return album.findViewById(R.id.shareBtn).isEnabled();
            }
        });
        album.findViewById(R.id.shareBtn).performClick();
        tapShareTarget(album.findViewById(R.id.sharePanel), "whatsapp");
        final Intent[] sent = new Intent[1];
        runUntil(new Callable<Boolean>() {
            public Boolean call() {
                sent[0] = shadowOf(album).getNextStartedActivity();
                return sent[0] != null;
            }
        });
        assertEquals("com.whatsapp", sent[0].getPackage());
        String text = sent[0].getStringExtra(Intent.EXTRA_TEXT);
        String url = text.substring(text.indexOf("http"));
        assertEquals(200, ((HttpURLConnection) new URL(url.trim()).openConnection()).getResponseCode());
    }
}
