/*
 * Holds the style filter panel and the beautify panel in one layout, shows or hides them together,
 * and animates them into place. Once inflated, it records the screen height from the display
 * metrics of the hosting Activity.
 */
package com.melsatra.honor360.ui.capture.panels;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Context;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.widget.RelativeLayout;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.melsatra.honor360.R;
import com.melsatra.honor360.ui.base.LayoutId;
import com.melsatra.honor360.ui.base.LayoutInjector;
import com.melsatra.honor360.util.Utils;

@LayoutId(R.layout.widget_filter_panels)
public class FilterPanels extends RelativeLayout {

    @Bind(R.id.filterPanel)
    StyleFilterPanel filterPanel;
    @Bind(R.id.beautifyPanel)
    BeautifyPanel beautifyPanel;

    private int screenHeight;

    public FilterPanels(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInjector.injectView(this);
        ButterKnife.bind(this);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        readScreenHeight();
    }

    private void readScreenHeight() {
        DisplayMetrics metrics = new DisplayMetrics();
        ((Activity) getContext()).getWindowManager().getDefaultDisplay().getMetrics(metrics);
        screenHeight = metrics.heightPixels;
    }

    public void display() {
        setVisibility(VISIBLE);
    }

    public void undisplay() {
        setVisibility(GONE);
    }

    public void scaleFilterLayout() {
        // Blocks the calling thread for 100 ms before the heights below are read.
        SystemClock.sleep(100);
        final float targetY = (float) (screenHeight - Utils.dip2px(getContext(), 156f)) - Utils.dip2px(getContext(), 46f);
        // Both animations run for 200 ms together. The filter panel's y moves from half to all of
        // the beautify panel's height, while the beautify panel moves from that height to 0. For a
        // 301 px panel, int division gives 150 to 301 and 301 to 0.
        ObjectAnimator filterPanelAnimator = ObjectAnimator.ofFloat(filterPanel, "y", beautifyPanel.getHeight() / 2, beautifyPanel.getHeight()).setDuration(200);
        ObjectAnimator beautifyPanelAnimator = ObjectAnimator.ofFloat(beautifyPanel, "y", beautifyPanel.getHeight(), 0f).setDuration(200);
        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.playTogether(filterPanelAnimator, beautifyPanelAnimator);
        animatorSet.start();
    }
}
