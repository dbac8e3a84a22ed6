/*
 * Draws a thin bar that eases toward a target progress fraction instead of jumping to it.
 * setProgress stores the target and starts a handler loop unless one is already running. Every 16
 * ms the loop raises displayedProgress by at most 0.01 and sends a message that redraws the view
 * and hides it once it is full, if hideOnComplete is set. onDraw draws a horizontal line as thick
 * as the view, whose length is displayedProgress times the width.
 */
package com.melsatra.honor360.ui.display.components;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.View;

import com.melsatra.honor360.R;

public class LoadingProgressView extends View {

    private Paint paint;
    private float progress = 0.0f;
    /**
     * Only ever increases, so setting a lower target does not shrink the bar already drawn.
     */
    private float displayedProgress = 0.0f;
    /**
     * Guards against a second loop; while it is true, a new target is picked up by the running
     * loop, which reads progress on each tick.
     */
    private boolean animating = false;
    private boolean hideOnComplete = true;

    public LoadingProgressView(Context context) {
        super(context);
    }

    public LoadingProgressView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public LoadingProgressView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public boolean isHideOnComplete() {
        return hideOnComplete;
    }

    public void setHideOnComplete(boolean hideOnComplete) {
        this.hideOnComplete = hideOnComplete;
    }

    /**
     * A Handler built with no looper argument runs on the thread that created the view, so
     * invalidate and setVisibility happen on that thread.
     */
    private Handler progressHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            invalidate();

            // Hiding depends on the displayed value reaching 1.0, not on the target, so the bar is
            // seen to fill before it disappears.
            if (displayedProgress >= 1.0 && hideOnComplete) {
                setVisibility(View.GONE);
            }
        }
    };

    protected void animateProgress() {
        animating = true;

        progressHandler.postDelayed(new Runnable() {

            @Override
            public void run() {
                if (displayedProgress < progress) {
                    // Step is capped at 0.01 and at the remaining gap, so it lands exactly on the
                    // target: going from 0 to 0.5 takes 50 ticks, about 0.8 s.
                    displayedProgress += Math.min(progress - displayedProgress,  0.01);

                    progressHandler.sendEmptyMessage(0);
                    progressHandler.postDelayed(this, 16);
                } else {
                    // The loop stops once caught up, and the next setProgress call starts a new
                    // one.
                    animating = false;
                }
            }

        }, 16);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // The paint is created on first draw, when the laid-out height is known; the stroke width
        // is fixed then and does not follow later height changes.
        if (paint == null) {
            paint = new Paint();
            paint.setAntiAlias(true);
            paint.setColor(ContextCompat.getColor(getContext(), R.color.dsb_progress_color));
            paint.setStrokeWidth(getHeight());
        }

        // The line runs along the vertical middle, e.g. width 400 and displayed 0.25 give a
        // 100-pixel bar.
        canvas.drawLine(0, getHeight() / 2f, displayedProgress * getWidth(), getHeight() / 2f, paint);
    }

    public float getProgress() {
        return progress;
    }

    public void setProgress(float progress) {
        this.progress = progress;

        if (!animating) {
            animateProgress();
        }
    }

}
