package com.melsatra.honor360.ui.display;

import static com.melsatra.honor360.ui.gallery.GalleryJobsTest.photo;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Environment;
import android.os.Looper;

import com.melsatra.honor360.R;
import com.melsatra.honor360.app.AirApplication;
import com.melsatra.honor360.camera.CameraTestRunner;
import com.melsatra.honor360.model.local.LocalWork;
import com.melsatra.honor360.service.display.PlayerManager;
import com.melsatra.honor360.service.edit.ManualFixManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;

/** J13 the local 360 player and J14 the manual horizon fix it opens. */
@RunWith(CameraTestRunner.class)
@Config(application = AirApplication.class)
public class DisplayJobsTest {

    private static void idle(long millis) throws InterruptedException {
        for (long end = System.currentTimeMillis() + millis; System.currentTimeMillis() < end; Thread.sleep(20)) {
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /** Opens the player on the first of two works, as a gallery tap does. */
    private PlayerActivity openPlayer(LocalWork first, LocalWork second) throws Exception {
        PlayerManager.getInstance().setPlaylist(new ArrayList<>(Arrays.asList(first, second)));
        PlayerManager.getInstance().setPlayingWork(first);
        PlayerActivity player = Robolectric.buildActivity(PlayerActivity.class).setup().get();
        idle(300);
        return player;
    }

    @Test
    public void playerStepsThroughWorksAndPerspectives() throws Exception {
        File dir = new File(Environment.getExternalStorageDirectory(), "HonorVRCamera/galleryOriginal");
        LocalWork a = new LocalWork(photo(new File(dir, "p1.jpg")));
        LocalWork b = new LocalWork(photo(new File(dir, "p2.jpg")));
        PlayerActivity player = openPlayer(a, b);

        player.findViewById(R.id.nextBtn).performClick();
        assertEquals(b, PlayerManager.getInstance().getPlayingWork());
        player.findViewById(R.id.perspectiveBtn_photo).performClick();
        player.findViewById(R.id.perspectiveBtn_photo).performClick();

        player.onBackPressed();
        assertTrue(player.isFinishing());
    }

    @Test
    public void manualFixIsWrittenIntoTheWork() throws Exception {
        File dir = new File(Environment.getExternalStorageDirectory(), "HonorVRCamera/galleryOriginal");
        File file = photo(new File(dir, "fix.jpg"));
        LocalWork work = new LocalWork(file);
        PlayerActivity player = openPlayer(work, new LocalWork(photo(new File(dir, "other.jpg"))));

        player.findViewById(R.id.moreBtn).performClick();
        player.findViewById(R.id.manualFixItem).performClick();
        Intent intent = shadowOf(player).getNextStartedActivity();
        assertEquals(ManualFixWorkActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(work, ManualFixManager.getInstance().getWork());

        long before = file.length();
        ManualFixWorkActivity fix = Robolectric.buildActivity(ManualFixWorkActivity.class, intent).setup().get();
        idle(300);
        fix.findViewById(R.id.rotate90Btn).performClick();
        fix.findViewById(R.id.doneBtn).performClick();
        assertTrue(fix.isFinishing());
        assertNotEquals(before, file.length());
        double[] saved = com.melsatra.insta360.arutils.utils.ExtraDataOperator.getInstace()
                .getData(work.getUrl()).getExtraData().getEuler().getValues();
        assertTrue(saved[0] != 0 || saved[1] != 0 || saved[2] != 0);
    }
}
