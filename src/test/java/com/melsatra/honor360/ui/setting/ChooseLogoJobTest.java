package com.melsatra.honor360.ui.setting;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.melsatra.honor360.R;
import com.melsatra.honor360.app.AirApplication;
import com.melsatra.honor360.camera.CameraTestRunner;
import com.melsatra.honor360.app.AppValue;
import com.melsatra.honor360.service.work.WorkLogoManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;

/** J22: the chosen nadir logo is kept for previews and exports. */
@RunWith(CameraTestRunner.class)
@Config(application = AirApplication.class)
public class ChooseLogoJobTest {

    @Test
    public void tappedLogoBecomesTheSelectedOne() {
        ChooseLogoActivity activity = Robolectric.buildActivity(ChooseLogoActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView rv = (RecyclerView) activity.findViewById(R.id.recyclerView);
        rv.measure(View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 4000, 300);
        assertEquals(WorkLogoManager.getInstance().getAll().size(), rv.getAdapter().getItemCount());

        rv.findViewHolderForAdapterPosition(3).itemView.performClick();
        String chosen = WorkLogoManager.getInstance().getAll().get(3);
        assertEquals(chosen, WorkLogoManager.getInstance().getSelectedLogo());
        assertEquals(chosen, AppValue.get("SETTING_LOGO_CHOICE"));
        assertEquals(WorkLogoManager.getInstance().getLogoRes(chosen), WorkLogoManager.getInstance().getSelectedLogoRes());
    }
}
