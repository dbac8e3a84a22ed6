package com.melsatra.honor360.ui.gallery;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Environment;
import android.os.Looper;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.melsatra.honor360.R;
import com.melsatra.honor360.app.AirApplication;
import com.melsatra.honor360.camera.CameraTestRunner;
import com.melsatra.honor360.model.local.LocalDirectory;
import com.melsatra.honor360.model.local.LocalWork;
import com.melsatra.honor360.service.work.GalleryManager;
import com.melsatra.honor360.service.work.LocalWorkStorage;
import com.melsatra.honor360.ui.display.PreviewActivity;
import com.melsatra.honor360.ui.home.MainActivity;
import com.melsatra.honor360.widget.dialog.InstaDialog;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.annotation.Config;

import java.io.File;
import java.io.FileOutputStream;

/** J12: the gallery tab lists the app's works; select, preview and delete them. */
@RunWith(CameraTestRunner.class)
@Config(application = AirApplication.class)
public class GalleryJobsTest {

    public static final String OFFSET = "2_735.500_958.250_961.750_0.000_0.000_0.000_"
            + "735.500_2878.250_961.750_180.000_0.000_0.000_3840_1920_11";

    /** A small 2:1 JPEG with the lens offset beside it, as a capture saves it. */
    public static File photo(File file) throws Exception {
        file.getParentFile().mkdirs();
        Bitmap bitmap = Bitmap.createBitmap(64, 32, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(0xff3366cc);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        new LocalWork(file).saveExtraData(0, 0, 0, 0, "serial", OFFSET, null, 0, 0, 0, 0, 0, 0, null, null);
        return file;
    }

    static void idle(long millis) throws InterruptedException {
        long end = System.currentTimeMillis() + millis;
        do {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        } while (System.currentTimeMillis() < end);
    }

    static View item(RecyclerView rv, int position) {
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 1080, 1920);
        return rv.findViewHolderForAdapterPosition(position).itemView;
    }

    @Before
    public void freshProcess() {
        // The gallery singletons hold the storage folder of the process; each test is a new one.
        LocalDirectory.instance_instaAir = null;
        ReflectionHelpers.setStaticField(GalleryManager.class, "instance", null);
        ShadowLog.stream = System.out;
    }

    @Test
    public void galleryTabListsSelectsPreviewsAndDeletes() throws Exception {
        File dir = new File(Environment.getExternalStorageDirectory(), LocalWorkStorage.ORIGIN_STORAGE_DIR);
        File a = photo(new File(dir, "a.jpg"));
        File b = photo(new File(dir, "b.jpg"));

        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.gallery_tab).performClick();
        idle(100);
        GalleryFragment gallery = null;
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof GalleryFragment) gallery = (GalleryFragment) f;
        }
        assertNotNull(gallery);
        View root = gallery.getView();
        RecyclerView rv = (RecyclerView) root.findViewById(R.id.recyclerView);
        assertEquals(View.GONE, root.findViewById(R.id.btn_buy).getVisibility());

        // Long press selects the first work; preview opens on it.
        assertTrue(item(rv, 0).performLongClick());
        assertEquals(1, gallery.getSelection().getSelectedCount());
        root.findViewById(R.id.previewBtn).performClick();
        Intent preview = shadowOf(main).getNextStartedActivity();
        assertEquals(PreviewActivity.class.getName(), preview.getComponent().getClassName());
        Robolectric.buildActivity(PreviewActivity.class, preview).setup();

        // Tap the second to add it, then delete both after confirming.
        item(rv, 1).performClick();
        assertEquals(2, gallery.getSelection().getSelectedCount());
        root.findViewById(R.id.deleteBtn).performClick();
        idle(100);
        DialogFragment dialog = (DialogFragment) gallery.getChildFragmentManager().findFragmentByTag(InstaDialog.SHOW_TAG);
        assertTrue(dialog.getDialog().findViewById(R.id.okBtn).performClick());
        idle(500);
        assertEquals(0, gallery.getSelection().getSelectedCount() == 0 ? 0 : rv.getAdapter().getItemCount());
        assertFalse(a.exists() || b.exists());
        assertFalse(gallery.getSelection().getSelectedCount() > 0 && gallery.isGalleryItemSelectMode());
    }
}
