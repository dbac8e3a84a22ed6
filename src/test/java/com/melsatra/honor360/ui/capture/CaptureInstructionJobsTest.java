/*
 * Checks the four-page instruction screen: Back is consumed and does not close it, the page dots
 * show until the last page, and the button on the last page finishes the activity.
 */
package com.melsatra.honor360.ui.capture;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.melsatra.honor360.R;
import com.melsatra.honor360.app.AirApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * The four instruction pages that CaptureActivity opens on the first preview; only the last
 * page's button (or the close button) leaves them, Back does not.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = AirApplication.class)
public class CaptureInstructionJobsTest {

    @Test
    public void fourPagesThenTheLastButtonCloses() throws Exception {
        CaptureInstructionActivity pages = Robolectric.buildActivity(CaptureInstructionActivity.class).setup().get();
        ViewPager pager = (ViewPager) pages.findViewById(R.id.viewpager);
        assertEquals(4, pager.getAdapter().getCount());
        // onKeyDown returning true means Back is consumed and the screen stays open.
        assertTrue(pages.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        assertEquals(View.VISIBLE, pages.findViewById(R.id.ll_dot_container).getVisibility());
        // On page 3, the last of 0 to 3, the dot row is hidden.
        pager.setCurrentItem(3);
        assertEquals(View.GONE, pages.findViewById(R.id.ll_dot_container).getVisibility());
        // The pager's child order is not page order, so the last page is found by its description
        // text.
        View last = null;
        for (int i = 0; i < pager.getChildCount(); i++) {
            TextView text = (TextView) pager.getChildAt(i).findViewById(R.id.page_tv_desc);
            if (text.getText().toString().equals(pages.getString(R.string.page4_desc))) {
                last = pager.getChildAt(i);
            }
        }
        // Nothing before this click, not even Back, has finished the screen.
        assertTrue(!pages.isFinishing());
        last.findViewById(R.id.page_btn_know).performClick();
        assertTrue(pages.isFinishing());
    }
}
