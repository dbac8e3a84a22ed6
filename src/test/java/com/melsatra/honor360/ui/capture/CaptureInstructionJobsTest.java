package com.melsatra.honor360.ui.capture;

import static com.melsatra.honor360.JobBackend.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.melsatra.honor360.JobBackend;
import com.melsatra.honor360.R;
import com.melsatra.honor360.app.AirApplication;
import com.melsatra.honor360.camera.AirCamera;
import com.melsatra.honor360.camera.AirCameraService;
import com.melsatra.honor360.camera.CameraTestRunner;
import com.melsatra.honor360.camera.UsbCamera;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

/** J25: the first preview opens the four instruction pages once; the last page's button closes them. */
@RunWith(CameraTestRunner.class)
@Config(application = AirApplication.class)
public class CaptureInstructionJobsTest {

    @Test
    public void firstPreviewShowsTheInstructionsOnce() throws Exception {
        JobBackend.start();
        Application app = RuntimeEnvironment.getApplication();
        AirApplication.getInstance().setLaunchMode(1);
        UsbCamera.plugIn(app);
        AirCameraService.run(app);
        Robolectric.buildService(AirCameraService.class, shadowOf(app).getNextStartedService()).create().startCommand(0, 1);
        until(() -> AirCamera.getInstance() != null && AirCamera.getInstance().isReady());

        ActivityController<CaptureActivity> capture = Robolectric.buildActivity(CaptureActivity.class).setup();
        until(() -> next(app, CaptureInstructionActivity.class) != null);
        // a second preview (capture opened again) shows nothing new
        capture.pause().stop().destroy();
        Robolectric.buildActivity(CaptureActivity.class).setup();
        for (int i = 0; i < 100; i++) {
            until(() -> true);
            Thread.sleep(20);
        }
        assertNull(next(app, CaptureInstructionActivity.class));

        CaptureInstructionActivity pages = Robolectric.buildActivity(CaptureInstructionActivity.class).setup().get();
        ViewPager pager = (ViewPager) pages.findViewById(R.id.viewpager);
        assertEquals(4, pager.getAdapter().getCount());
        assertEquals(View.VISIBLE, pages.findViewById(R.id.ll_dot_container).getVisibility());
        pager.setCurrentItem(3);
        assertEquals(View.GONE, pages.findViewById(R.id.ll_dot_container).getVisibility());
        View last = pager.getChildAt(3);
        assertEquals(pages.getString(R.string.page4_desc), ((TextView) last.findViewById(R.id.page_tv_desc)).getText().toString());
        last.findViewById(R.id.page_btn_know).performClick();
        assertTrue(pages.isFinishing());
    }

    private static Intent next(Application app, Class<?> cls) {
        for (Intent i; (i = shadowOf(app).getNextStartedActivity()) != null; ) {
            if (i.getComponent() != null && i.getComponent().getClassName().equals(cls.getName())) {
                return i;
            }
        }
        return null;
    }
}
