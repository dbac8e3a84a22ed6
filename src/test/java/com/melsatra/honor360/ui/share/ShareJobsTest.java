package com.melsatra.honor360.ui.share;

import static com.melsatra.honor360.ui.gallery.GalleryJobsTest.photo;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;

import com.melsatra.honor360.R;
import com.melsatra.honor360.app.AirApplication;
import com.melsatra.honor360.camera.CameraTestRunner;
import com.melsatra.honor360.model.local.LocalWork;
import com.melsatra.honor360.service.share.SharePostManager;
import com.melsatra.honor360.service.share.target.ShareTarget_Local;
import com.melsatra.insta360.export.services.ExportService;

import org.junit.Test;
import org.robolectric.util.ReflectionHelpers;

import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import cn.bingoogolapple.androidcommon.adapter.BGARecyclerViewAdapter;
import com.melsatra.honor360.api.support.RetrofitFactory;
import com.melsatra.honor360.app.AppValue;
import com.melsatra.honor360.service.gallery.GallerySelection;
import com.melsatra.honor360.service.share.ShareAlbumManager;
import com.melsatra.honor360.service.share.target.ShareTarget;
import stubserver.BackendServer;
import stubserver.OssServer;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.file.Files;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;
import java.util.concurrent.Callable;

/** J15 share or export one work, with the export service (J26) behind it; J16 share an album. */
@RunWith(CameraTestRunner.class)
@Config(application = AirApplication.class)
public class ShareJobsTest {

    private static File gallery(String name) {
        return new File(Environment.getExternalStorageDirectory(), "HonorVRCamera/galleryOriginal/" + name);
    }

    /** Plays the system's part: runs the services the app started, until the condition holds. */
    static void runUntil(Callable<Boolean> done) throws Exception {
        for (int i = 0; i < 500 && !done.call(); i++) {
            Intent started;
            while ((started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null) {
                if (ExportService.class.getName().equals(started.getComponent().getClassName())) {
                    Robolectric.buildService(ExportService.class, started).create().startCommand(0, 1);
                }
            }
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertTrue(done.call());
    }

    @Test
    public void exportToLocalSavesTheWorkIntoDcimCamera() throws Exception {
        LocalWork work = new LocalWork(photo(gallery("share.jpg")));
        SharePostManager.forWork(work).setShareTarget(new ShareTarget_Local());
        final Activity edit = Robolectric.buildActivity(ShareEditActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();

        edit.findViewById(R.id.shareBtn).performClick();
        runUntil(new Callable<Boolean>() {
            public Boolean call() {
                return edit.isFinishing();
            }
        });
        File[] saved = new File(Environment.getExternalStorageDirectory(), "DCIM/Camera").listFiles();
        assertEquals(1, saved.length);
        assertTrue(saved[0].getName().matches("export_\\d+\\.jpg") && saved[0].length() > 0);
    }

    @Test
    public void albumOfTwoPhotosWithMusicIsUploadedAndItsLinkShared() throws Exception {
        OssServer oss = new OssServer(0, Files.createTempDirectory("oss").toFile());
        BackendServer backend = new BackendServer(0, "http://127.0.0.1:" + oss.getPort(), null);
        AppValue.set(RetrofitFactory.KEY_API_BASE_URL, "http://127.0.0.1:" + backend.getPort() + "/");
        AppValue.set(RetrofitFactory.KEY_OSS_ENDPOINT, "http://127.0.0.1:" + oss.getPort());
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
        RecyclerView targets = (RecyclerView) album.findViewById(R.id.shareItemContainer);
        targets.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        targets.layout(0, 0, 1080, 1920);
        for (int i = 0; i < targets.getAdapter().getItemCount(); i++) {
            if ("whatsapp".equals(((ShareTarget) ((BGARecyclerViewAdapter) targets.getAdapter()).getItem(i)).getId())) {
                targets.findViewHolderForAdapterPosition(i).itemView.performClick();
            }
        }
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
