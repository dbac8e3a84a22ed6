/*
 * Robolectric tests of the gallery tab and the entries it offers into the player, the preview, the
 * share editor and the album, along with the bundled samples and works found in other folders.
 * Test files come from panorama, a plain 64x32 JPEG, and photo, which also saves the lens-offset
 * extra data; the display tests reuse photo and OFFSET. Before each test the gallery singletons
 * are cleared and thumbnails are reset through JobBackend, so every test starts like a fresh
 * process. idle pumps the main looper over real time, and item lays out a list so its view holders
 * exist. The list shows newer files first, and the tests set that order with setLastModified.
 */
package com.melsatra.honor360.ui.gallery;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;
import android.os.Looper;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import cn.bingoogolapple.androidcommon.adapter.BGARecyclerViewAdapter;

import com.melsatra.honor360.JobBackend;
import com.melsatra.honor360.R;
import com.melsatra.honor360.app.AirApplication;
import com.melsatra.honor360.camera.CameraTestRunner;
import com.melsatra.honor360.model.local.LocalDirectory;
import com.melsatra.honor360.model.local.LocalWork;
import com.melsatra.honor360.service.display.PlayerManager;
import com.melsatra.honor360.service.display.PreviewManager;
import com.melsatra.honor360.service.meta.SampleManager;
import com.melsatra.honor360.service.share.ShareAlbumManager;
import com.melsatra.honor360.service.share.SharePostManager;
import com.melsatra.honor360.service.share.target.ShareTarget;
import com.melsatra.honor360.service.work.GalleryManager;
import com.melsatra.honor360.service.work.LocalWorkStorage;
import com.melsatra.honor360.ui.display.PlayerActivity;
import com.melsatra.honor360.ui.display.PreviewActivity;
import com.melsatra.honor360.ui.home.MainActivity;
import com.melsatra.honor360.ui.share.ShareAlbumActivity;
import com.melsatra.honor360.ui.share.ShareEditActivity;
import com.melsatra.honor360.ui.share.ShareJobsTest;
import com.melsatra.honor360.widget.dialog.InstaDialog;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

/** The gallery, with the entries it gives to the player, the share of one work and the album. */
@RunWith(CameraTestRunner.class)
@Config(application = AirApplication.class)
public class GalleryJobsTest {

    /**
     * The lens offset saved with every test photo, in the text form that saveExtraData takes; the
     * display tests Base64-encode this same text.
     */
    public static final String OFFSET = "2_735.500_958.250_961.750_0.000_0.000_0.000_"
            + "735.500_2878.250_961.750_180.000_0.000_0.000_3840_1920_11";

    /** A small 2:1 JPEG with the lens offset beside it, as a capture saves it. */
    public static File photo(File file) throws Exception {
        // Writes the JPEG first, then saves extra data beside it with a fixed serial and OFFSET,
        // leaving the other fields zero or null.
        new LocalWork(panorama(file)).saveExtraData(0, 0, 0, 0, "serial", OFFSET, null, 0, 0, 0, 0, 0, 0, null, null);
        return file;
    }

    /** A plain 2:1 panorama JPEG, as other cameras and apps save it. */
    static File panorama(File file) throws Exception {
        // Parent folders are created here, so callers may pass paths in folders that do not exist
        // yet.
        file.getParentFile().mkdirs();
        // 64x32 keeps the 2:1 ratio of a panorama while staying small.
        Bitmap bitmap = Bitmap.createBitmap(64, 32, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(0xff3366cc);
        try (FileOutputStream out = new FileOutputStream(file)) {
            // Quality 90; try-with-resources closes the stream, so the file is complete before
            // anything reads it.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        return file;
    }

    /**
     * Pumps the main looper every 20 ms of real time until millis have passed, so background
     * threads get time to post their results; the do-while idles at least once, even for 0.
     */
    static void idle(long millis) throws InterruptedException {
        long end = System.currentTimeMillis() + millis;
        do {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        } while (System.currentTimeMillis() < end);
    }

    /**
     * Measures and lays out the list at full screen before the lookup, so the row at position is
     * bound; a row that was not laid out gives a null holder and a NullPointerException.
     */
    static View item(RecyclerView rv, int position) {
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 1080, 1920);
        return rv.findViewHolderForAdapterPosition(position).itemView;
    }

    /** The views with this id that are on screen under view. */
    static List<View> shown(View view, int id) {
        // Depth first, the view before its children in order; isShown also requires every ancestor
        // to be visible.
        List<View> found = new ArrayList<>();
        if (view.getId() == id && view.isShown()) {
            found.add(view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                found.addAll(shown(((ViewGroup) view).getChildAt(i), id));
            }
        }
        return found;
    }

    @Before
    public void freshProcess() {
        // Paired with finishThumbnails in endProcess.
        JobBackend.freshThumbnails();
        // The gallery singletons hold the storage folder of the process; each test is a new one.
        LocalDirectory.instance_instaAir = null;
        ReflectionHelpers.setStaticField(GalleryManager.class, "instance", null);
        ReflectionHelpers.setStaticField(SampleManager.class, "instance", null);
    }

    @After
    public void endProcess() throws Exception {
        JobBackend.finishThumbnails();
    }

    /** Taps the share target with this id in a share panel under root. */
    public static void tapShareTarget(View root, String id) {
        RecyclerView targets = (RecyclerView) root.findViewById(R.id.shareItemContainer);
        for (int i = 0; i < targets.getAdapter().getItemCount(); i++) {
            // The adapter holds ShareTarget items; they are matched by getId, and only the first
            // match is tapped.
            if (id.equals(((ShareTarget) ((BGARecyclerViewAdapter) targets.getAdapter()).getItem(i)).getId())) {
                item(targets, i).performClick();
                return;
            }
        }
        // No target with that id means the panel does not offer it, and the test fails.
        throw new AssertionError("no share target " + id);
    }

    private static File galleryDir() {
        // The app's originals folder under the sandbox's external storage.
        return new File(Environment.getExternalStorageDirectory(), LocalWorkStorage.ORIGIN_STORAGE_DIR);
    }

    /** Opens the gallery tab of the main screen and lays out its list. */
    private GalleryFragment openGallery(MainActivity main) throws Exception {
        // The tab click adds the gallery fragment; 100 ms of idling lets its transaction and first
        // load run before the fragments are searched.
        main.findViewById(R.id.gallery_tab).performClick();
        idle(100);
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof GalleryFragment) {
                return (GalleryFragment) f;
            }
        }
        throw new AssertionError("no gallery");
    }

    /**
     * With two photos present the buy button is hidden; selection, previews and a confirmed delete
     * must remove both files, after which the buy button shows.
     */
    @Test
    public void galleryTabListsSelectsPreviewsAndDeletes() throws Exception {
        File a = photo(new File(galleryDir(), "a.jpg"));
        File b = photo(new File(galleryDir(), "b.jpg"));
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        GalleryFragment gallery = openGallery(main);
        View root = gallery.getView();
        RecyclerView rv = (RecyclerView) root.findViewById(R.id.recyclerView);
        assertEquals(View.GONE, root.findViewById(R.id.btn_buy).getVisibility());

        // Long press selects the first work; each Preview button on screen, one a work, opens the preview.
        assertTrue(item(rv, 0).performLongClick());
        idle(50);
        // Laying out again rebinds the rows, so selection mode's preview buttons show before they
        // are counted.
        item(rv, 0);
        List<View> previews = shown(root, R.id.previewBtn);
        assertEquals(2, previews.size());
        for (View preview : previews) {
            preview.performClick();
            // getNextStartedActivity takes each intent off the queue, so every click must start
            // its own preview.
            assertEquals(PreviewActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        }
        assertEquals(2, PreviewManager.getInstance().getWorks().size());

        // A tap adds the second; delete both after confirming.
        item(rv, 1).performClick();
        assertEquals(2, gallery.getSelection().getSelectedCount());
        idle(50);
        root.findViewById(R.id.deleteBtn).performClick();
        idle(50);
        // The delete confirmation is an InstaDialog in the fragment's child manager under its show
        // tag.
        DialogFragment dialog = (DialogFragment) gallery.getChildFragmentManager().findFragmentByTag(InstaDialog.SHOW_TAG);
        dialog.getDialog().findViewById(R.id.okBtn).performClick();
        // 300 ms of idling lets the deletion and the list refresh finish before the files are
        // checked.
        idle(300);
        assertFalse(a.exists() || b.exists());
        // With the folder empty the buy button shows, the reverse of the first check.
        assertEquals(View.VISIBLE, root.findViewById(R.id.btn_buy).getVisibility());
    }

    /** The player's entry: a tap opens the 360 player on that work, with the folder as its playlist. */
    @Test
    public void tapOpensThePlayerOnTheWork() throws Exception {
        photo(new File(galleryDir(), "a.jpg"));
        File b = photo(new File(galleryDir(), "b.jpg"));
        // b is a minute older, so with newest first a is row 0 and b is row 1.
        b.setLastModified(System.currentTimeMillis() - 60000);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        RecyclerView rv = (RecyclerView) openGallery(main).getView().findViewById(R.id.recyclerView);

        item(rv, 1).performClick();
        Intent player = shadowOf(main).getNextStartedActivity();
        assertEquals(PlayerActivity.class.getName(), player.getComponent().getClassName());
        assertEquals(b, PlayerManager.getInstance().getPlayingWork().getFile());
        // The playlist is the whole folder, both works, not only the tapped one.
        assertEquals(2, PlayerManager.getInstance().getPlaylist().size());
    }

    /** A plain panorama in another folder, without a lens offset: found, shown with its thumbnail, opened in the player. */
    @Test
    public void otherFoldersAreFoundAndOpened() throws Exception {
        // Pictures/trip lies outside the app's folder, and panorama saves no extra data, so this
        // work has no lens offset.
        File other = panorama(new File(Environment.getExternalStorageDirectory(), "Pictures/trip/pano.jpg"));
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        openGallery(main).getView().findViewById(R.id.openDirBtn).performClick();
        Intent open = shadowOf(main).getNextStartedActivity();
        ListDirsActivity dirs = Robolectric.buildActivity(ListDirsActivity.class, open).setup().get();
        RecyclerView rv = (RecyclerView) dirs.findViewById(R.id.recyclerView);
        // Waits up to 250 rounds of 20 ms or more for at least two rows while the folder search
        // fills the list.
        for (int i = 0; i < 250 && rv.getAdapter().getItemCount() < 2; i++) {
            idle(20);
        }
        // a pull to refresh searches again and finds the folder again
        dirs.onRefresh();
        idle(600);
        // The list can shrink while it searches again, so the same wait follows the refresh.
        for (int i = 0; i < 250 && rv.getAdapter().getItemCount() < 2; i++) {
            idle(20);
        }
        // Opening row 1 shows its works in the fragment panel of the same activity.
        item(rv, 1).performClick();
        idle(100);
        View items = dirs.findViewById(R.id.fragment);
        RecyclerView works = (RecyclerView) items.findViewById(R.id.recyclerView);
        assertEquals(View.VISIBLE, items.getVisibility());
        assertEquals(other, ((LocalWork) ((BGARecyclerViewAdapter) works.getAdapter()).getItem(0)).getFile());
        ImageView thumb = (ImageView) item(works, 0).findViewById(R.id.imageView);
        // The thumbnail is loaded asynchronously, so the image view is polled until it has a
        // drawable.
        ShareJobsTest.runUntil(() -> thumb.getDrawable() != null);
        item(works, 0).performClick();
        Intent player = shadowOf(dirs).getNextStartedActivity();
        // The player must stay open on a work that has no lens offset.
        assertFalse(Robolectric.buildActivity(PlayerActivity.class, player).setup().get().isFinishing());
    }

    /** The share entries: one work goes to the share editor, 2-9 photos to an album, never a video. */
    @Test
    public void shareTakesOneWorkToTheEditorAndPhotosToAnAlbum() throws Exception {
        File a = photo(new File(galleryDir(), "a.jpg"));
        photo(new File(galleryDir(), "b.jpg")).setLastModified(System.currentTimeMillis() - 60000);
        File video = new File(galleryDir(), "c.mp4");
        // A few header bytes under a .mp4 name make c list as a video.
        Files.write(video.toPath(), new byte[]{0, 0, 0, 24, 'f', 't', 'y', 'p'});
        // Two minutes old, so rows 0, 1 and 2 are a, b and c.
        video.setLastModified(System.currentTimeMillis() - 120000);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        GalleryFragment gallery = openGallery(main);
        View root = gallery.getView();
        RecyclerView rv = (RecyclerView) root.findViewById(R.id.recyclerView);

        item(rv, 0).performLongClick();
        root.findViewById(R.id.shareBtn).performClick();
        idle(50);
        // Sharing a single work to the local target opens the share editor on that work.
        tapShareTarget(root.findViewById(R.id.sharePanel), "local");
        assertEquals(ShareEditActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        assertEquals(a, SharePostManager.getInstance().getWork().getFile());

        // This selects a, b and the video c.
        item(rv, 0).performLongClick();
        item(rv, 1).performClick();
        item(rv, 2).performClick();
        idle(50);
        root.findViewById(R.id.shareBtn).performClick();
        idle(50);
        // With a video in the selection the share button starts no activity.
        assertEquals(null, shadowOf(main).getNextStartedActivity());
        // A tile takes one tap a second, by the sandbox's clock.
        Thread.sleep(1100);
        // Both the real clock and Robolectric's system clock move past the one-second gap, so the
        // tile accepts the next tap.
        org.robolectric.shadows.ShadowSystemClock.advanceBy(java.time.Duration.ofMillis(1100));
        // Tapping c again drops the video, leaving the two photos.
        item(rv, 2).performClick();
        assertEquals(2, gallery.getSelection().getSelectedCount());
        root.findViewById(R.id.shareBtn).performClick();
        idle(50);
        assertEquals(ShareAlbumActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        assertEquals(2, ShareAlbumManager.getInstance().getWorks().size());
    }

    /**
     * The bundled samples show in the gallery; the sample video is offered for download, not played,
     * and once downloaded from the app's server it takes its thumbnail's place.
     */
    @Test
    public void samplesShowAndTheSampleVideoDownloadsInPlaceOfItsThumbnail() throws Exception {
        // The backend serves the sample video that the download fetches.
        JobBackend.start();
        // initSample puts the bundled samples in the app folder, which the gallery then lists as
        // two works.
        SampleManager.getInstance().initSample();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        RecyclerView rv = (RecyclerView) openGallery(main).getView().findViewById(R.id.recyclerView);
        List<LocalWork> works = LocalDirectory.instaAir().getWorks();
        assertEquals(2, works.size());

        // The order of the two samples is not fixed here, so the thumbnail's row is looked up; the
        // photo is at the other of rows 0 and 1.
        int thumb = works.get(0).isSampleVideoThumb() ? 0 : 1;
        assertTrue(works.get(thumb).isSampleVideoThumb());
        // The video's thumbnail must be a decodable image file.
        assertNotNull(BitmapFactory.decodeFile(works.get(thumb).getUrl()));
        // the sample photo has no lens offset and still gets its thumbnail
        ImageView photo = (ImageView) item(rv, 1 - thumb).findViewById(R.id.imageView);
        ShareJobsTest.runUntil(() -> photo.getDrawable() != null);
        item(rv, thumb).performClick();
        idle(50);
        assertEquals(null, shadowOf(main).getNextStartedActivity());
        // A tap on the thumbnail starts no player but opens a download dialog, confirmed here.
        JobBackend.clickInDialog(R.id.btn_confirm);
        // Waits until the entry in that row is the sample video itself.
        JobBackend.until(() -> LocalDirectory.instaAir().getWorks().get(thumb).isSampleVideo());
        File video = LocalDirectory.instaAir().getWorks().get(thumb).getFile();
        // The downloaded file must have the same byte count as the stub server's sample.mp4.
        assertEquals(new File("stubs/stubserver/sample.mp4").length(), video.length());
        // The download progress view is hidden once the download is done.
        assertEquals(View.GONE, item(rv, thumb).findViewById(R.id.download_pr).getVisibility());
    }
}
