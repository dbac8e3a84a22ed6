/*
 * Robolectric tests that drive the 360 display screens end to end: the player stepping through a
 * playlist, the manual horizon-fix wheel, the logo chooser and a local export from the share
 * editor. Each test makes its works as small photos on the sandbox's external storage through
 * GalleryJobsTest.photo. It hands them to the singleton managers that the activities read on
 * start, and only then builds the activity. There is no GL thread and no real service here, so
 * runUntil idles the main looper and pumps started services through ShareJobsTest.runUntil.
 * drawing gives the renderer a 1080x1920 surface and draws one frame before each check.
 */
package com.melsatra.honor360.ui.display;

import static com.melsatra.honor360.ui.gallery.GalleryJobsTest.photo;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.util.Base64;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

import com.melsatra.honor360.R;
import com.melsatra.honor360.app.AirApplication;
import com.melsatra.honor360.app.AppValue;
import com.melsatra.honor360.camera.CameraTestRunner;
import com.melsatra.honor360.model.local.LocalWork;
import com.melsatra.honor360.service.display.PlayerManager;
import com.melsatra.honor360.service.edit.ManualFixManager;
import com.melsatra.honor360.service.share.SharePostManager;
import com.melsatra.honor360.service.share.target.ShareTarget_Local;
import com.melsatra.honor360.service.work.WorkLogoManager;
import com.melsatra.honor360.ui.gallery.GalleryJobsTest;
import com.melsatra.honor360.ui.setting.ChooseLogoActivity;
import com.melsatra.honor360.ui.share.ShareEditActivity;
import com.melsatra.honor360.widget.AngleWheelView;
import com.melsatra.honor360.widget.pano.PanoDisplay;
import com.melsatra.insta360.arutils.utils.ExtraDataOperator;
import com.melsatra.insta360.export.services.ExportService;
import com.melsatra.insta360.sdk.render.ext3d.geometry.StitchLoopPlane;
import com.melsatra.insta360.sdk.render.renderer.Insta360PanoRenderer;
import com.melsatra.insta360.sdk.render.renderer.strategy.IRenderEffectStrategy;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.rajawali3d.Object3D;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.util.Arrays;
import java.util.concurrent.Callable;

/** The 360 screens: player, manual horizon fix, share edit and export, nadir logo. */
@RunWith(CameraTestRunner.class)
@Config(application = AirApplication.class)
public class DisplayJobsTest {

    @Before
    public void freshProcess() {
        // ButterKnife takes one click per main-loop pass; a click left by an earlier test must not block.
        ReflectionHelpers.setStaticField(DebouncingOnClickListener.class, "enabled", true);
    }

    /**
     * Makes the photo under HonorVRCamera/galleryOriginal on external storage, with the lens
     * offset that photo saves, and wraps it as a LocalWork; panorama creates missing parent
     * folders, so any name works.
     */
    private static LocalWork work(String name) throws Exception {
        return new LocalWork(photo(new File(Environment.getExternalStorageDirectory(), "HonorVRCamera/galleryOriginal/" + name)));
    }

    /** Plays the system's part (main looper, started export services) until the condition holds. */
    private static void runUntil(Callable<Boolean> done) throws Exception {
        // Idles the main looper first so anything the caller just posted runs before done is first
        // checked; the shared loop then keeps pumping until done returns true.
        shadowOf(Looper.getMainLooper()).idle();
        com.melsatra.honor360.ui.share.ShareJobsTest.runUntil(done);
    }

    private static PanoDisplay pano(android.app.Activity activity) {
        // Every screen tested here puts its sphere under the same id, so one lookup serves the
        // player, the fix screen and the logo chooser.
        return (PanoDisplay) activity.findViewById(R.id.panoDisplay);
    }

    /** Plays the GL thread's part, which has no surface here: the renderer gets a surface and draws. */
    private static Callable<Boolean> drawing(final PanoDisplay display, final Callable<Boolean> done) {
        // The surface is created and sized once, when drawing is called, before any frame; the
        // returned callable then draws one frame per poll, so done always sees the state after a
        // fresh frame.
        display.getPanoRenderer().onRenderSurfaceCreated(null, null, 1080, 1920);
        display.getPanoRenderer().onRenderSurfaceSizeChanged(null, 1080, 1920);
        return new Callable<Boolean>() {
            public Boolean call() throws Exception {
                display.getPanoRenderer().onRenderFrame(null);
                return done.call();
            }
        };
    }

    /**
     * Two works in a playlist, starting on a: the prev and next buttons must follow the position,
     * and the perspective button must swap the renderer's effect strategy for one of another
     * class.
     */
    @Test
    public void playerStepsToTheNextWorkAndChangesPerspective() throws Exception {
        LocalWork a = work("a.jpg");
        LocalWork b = work("b.jpg");
        // b keeps its lens offset as one line of Base64
        b.saveExtraData(0, 0, 0, 0, "serial", Base64.encodeToString(GalleryJobsTest.OFFSET.getBytes(), Base64.NO_WRAP),
                null, 0, 0, 0, 0, 0, 0, null, null);
        // The player reads its playlist and current work from PlayerManager when it starts, so
        // both are set before the activity is built.
        PlayerManager.getInstance().setPlaylist(Arrays.asList(a, b));
        PlayerManager.getInstance().setPlayingWork(a);
        final PlayerActivity player = Robolectric.buildActivity(PlayerActivity.class).setup().get();
        // The next work is taken once the first has loaded.
        runUntil(drawing(pano(player), new Callable<Boolean>() {
            public Boolean call() {
                // sourceLoaded is a field of the activity read by reflection; polling it waits
                // until the current work's source has loaded.
                return ReflectionHelpers.getField(player, "sourceLoaded");
            }
        }));
        // no way back from the first work, none on from the last
        assertFalse(player.findViewById(R.id.prevBtn).isShown());
        player.findViewById(R.id.nextBtn).performClick();
        // Idling lets anything the click posted run before the playing work is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(b, PlayerManager.getInstance().getPlayingWork());
        assertFalse(player.findViewById(R.id.nextBtn).isShown());
        // The second work, b, must load as well, with its offset saved as Base64 text.
        runUntil(drawing(pano(player), () -> ReflectionHelpers.getField(player, "sourceLoaded")));
        assertTrue(pano(player).getPanoRenderer().getSourceManager().getCurrentSource().isLoaded());

        IRenderEffectStrategy before = pano(player).getPanoRenderer().getRenderEffectStrategy();
        player.findViewById(R.id.perspectiveBtn_photo).performClick();
        IRenderEffectStrategy after = pano(player).getPanoRenderer().getRenderEffectStrategy();
        assertNotNull(after);
        // before may be null if no strategy was set yet; comparing classes rather than instances
        // requires the click to switch to a different kind of effect.
        assertNotEquals(before == null ? null : before.getClass(), after.getClass());
    }

    private static MotionEvent touch(int action, float x, float y) {
        long now = SystemClock.uptimeMillis();
        // A touch at the current uptime with no meta state; on a 400x400 wheel laid out at the
        // origin the centre is (200,200).
        return MotionEvent.obtain(now, now, action, x, y, 0);
    }

    /**
     * A quarter turn of the wheel must rotate the stitched strips in the live view, and Done must
     * store a non-zero Euler rotation in the work's extra data.
     */
    @Test
    public void turningTheWheelAndDoneWritesTheFixIntoTheWork() throws Exception {
        LocalWork work = work("fix.jpg");
        ManualFixManager.getInstance().setWork(work);
        ManualFixWorkActivity fix = Robolectric.buildActivity(ManualFixWorkActivity.class).setup().get();
        AngleWheelView wheel = (AngleWheelView) fix.findViewById(R.id.angleWheelView);
        // Laying out at 400x400 puts the centre at (200,200), so the touch points below lie about
        // 190 to 200 px from it.
        wheel.layout(0, 0, 400, 400);
        final int[] frames = {0};
        // Five frames let the sphere finish its first draws before the strips' UVs are sampled.
        runUntil(drawing(pano(fix), () -> ++frames[0] == 5));
        // stitchModel and meshes are read by reflection; the first UV array of strips[1] is cloned
        // so a later change can be detected.
        Object3D[] strips = ReflectionHelpers.getField(ReflectionHelpers.getField(pano(fix), "stitchModel"), "meshes");
        float[] before = ((StitchLoopPlane) strips[1]).getUVs()[0].clone();
        // A quarter turn of a finger around the wheel's centre.
        wheel.dispatchTouchEvent(touch(MotionEvent.ACTION_DOWN, 390, 200));
        // From angle 0 at (390,200), through 45 degrees at (341,341), to 90 degrees at (200,390);
        // screen y grows downward, so getAngle must report 90 within half a degree.
        wheel.dispatchTouchEvent(touch(MotionEvent.ACTION_MOVE, 341, 341));
        wheel.dispatchTouchEvent(touch(MotionEvent.ACTION_MOVE, 200, 390));
        wheel.dispatchTouchEvent(touch(MotionEvent.ACTION_UP, 200, 390));
        assertEquals(90f, wheel.getAngle(), 0.5f);
        // the stitched strips under the wheel turn with it
        frames[0] = 0;
        // The counter is reset so that five more frames are drawn with the new angle.
        runUntil(drawing(pano(fix), () -> ++frames[0] == 5));
        assertFalse(Arrays.equals(before, ((StitchLoopPlane) strips[1]).getUVs()[0]));

        // isFinishing is read without idling, so Done must write the fix and finish within the
        // click itself.
        fix.findViewById(R.id.doneBtn).performClick();
        assertTrue(fix.isFinishing());
        // Read back as a new process would: from the file.
        ReflectionHelpers.setStaticField(ExtraDataOperator.class, "instance", null);
        ExtraDataOperator.Data.ExtraData.Euler euler =
                ExtraDataOperator.getInstace().getData(work.getUrl()).getExtraData().getEuler();
        assertNotNull(euler);
        double[] values = euler.getValues();
        // Any one of the three components may carry the turn; on failure the message lists all
        // three values.
        assertTrue(Arrays.toString(values), values[0] != 0 || values[1] != 0 || values[2] != 0);
    }

    private static void lay(View view) {
        // An exact 1080x400 measure and layout make the RecyclerView bind the rows it can show;
        // without it findViewHolderForAdapterPosition returns null for rows never laid out.
        view.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 1080, 400);
    }

    /**
     * Choosing the black logo must select it in WorkLogoManager, store it under
     * SETTING_LOGO_CHOICE and show the ring on its tile; the player's sphere must then carry a
     * textured logo sticker.
     */
    @Test
    public void tappedLogoBecomesTheSelectedOne() throws Exception {
        ChooseLogoActivity choose = Robolectric.buildActivity(ChooseLogoActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        // the sample sphere loads from the app's assets, which stay open for the rest of the app
        final int[] frames = {0};
        runUntil(drawing(pano(choose), () -> ++frames[0] == 5));
        RuntimeEnvironment.getApplication().getAssets().open("meta/choose_logo_sample.jpg").close();
        RecyclerView logos = (RecyclerView) choose.findViewById(R.id.recyclerView);
        String before = WorkLogoManager.getInstance().getSelectedLogo();
        int position = WorkLogoManager.getInstance().getAll().indexOf(WorkLogoManager.LogoID.black);
        // The tap has to change the selection, so black must not already be the chosen logo.
        assertNotEquals(WorkLogoManager.LogoID.black, before);
        logos.scrollToPosition(position);
        // scrollToPosition only requests a layout; lay performs it, so the view holder for the
        // black tile exists.
        lay(logos);

        logos.findViewHolderForAdapterPosition(position).itemView.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // A second layout rebinds the rows, so the ring's visibility reflects the new choice.
        lay(logos);
        assertEquals(WorkLogoManager.LogoID.black, WorkLogoManager.getInstance().getSelectedLogo());
        assertEquals(WorkLogoManager.LogoID.black, AppValue.get("SETTING_LOGO_CHOICE"));
        assertEquals(View.VISIBLE, logos.findViewHolderForAdapterPosition(position).itemView
                .findViewById(R.id.ringView).getVisibility());

        // the player's sphere shows the chosen logo, with its picture as the texture
        LocalWork shown = work("logo.jpg");
        PlayerManager.getInstance().setPlaylist(Arrays.asList(shown));
        PlayerManager.getInstance().setPlayingWork(shown);
        PanoDisplay display = pano(Robolectric.buildActivity(PlayerActivity.class).setup().get());
        final Insta360PanoRenderer renderer = display.getPanoRenderer();
        // The sticker key is built from the renderer's id; frames are drawn until a sticker under
        // that key is attached.
        runUntil(drawing(display, () -> renderer.getRenderModel().getStickerManager().getSticker("logo_" + renderer.getId()) != null));
        Object3D logo = (Object3D) renderer.getRenderModel().getStickerManager().getSticker("logo_" + renderer.getId());
        // Exactly one texture in the list means the logo picture is the material's only texture.
        assertEquals(1, logo.getMaterial().getTextureList().size());
    }

    /**
     * Sharing to the local target must export the work through the export service into DCIM/Camera
     * and then close the editor.
     */
    @Test
    public void shareEditorOpensOnTheWorkAndExportsItLocally() throws Exception {
        // The editor reads its work and target from SharePostManager, so both are set before it is
        // built.
        SharePostManager.forWork(work("share.jpg"));
        SharePostManager.getInstance().setShareTarget(new ShareTarget_Local());
        final ShareEditActivity edit = Robolectric.buildActivity(ShareEditActivity.class).setup().get();
        final File camera = new File(Environment.getExternalStorageDirectory(), "DCIM/Camera");

        edit.findViewById(R.id.shareBtn).performClick();
        // The export runs in the export service; the editor closes once the file is saved.
        runUntil(new Callable<Boolean>() {
            public Boolean call() {
                return edit.isFinishing();
            }
        });
        File[] exported = camera.listFiles();
        // Exactly one file means a single export; if the folder was never created listFiles
        // returns null and this line throws.
        assertEquals(1, exported.length);
        assertTrue(exported[0].getName().startsWith("export_") && exported[0].length() > 0);
    }
}
