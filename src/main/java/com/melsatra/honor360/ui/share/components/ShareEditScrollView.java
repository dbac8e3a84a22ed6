/*
 * A ScrollView that does not intercept touches landing above a line worked out from a target
 * view's movement, so those touches reach the child views rather than starting a scroll. setTarget
 * has to be called before any touch arrives, since interception reads targetView's current
 * position on screen.
 */
package com.melsatra.honor360.ui.share.components;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ScrollView;

import com.melsatra.honor360.log.Logger;

public class ShareEditScrollView extends ScrollView {

    public static final Logger logger = Logger.getLogger(ShareEditScrollView.class);

    private View targetView;
    private int targetScreenY;
    private int visibleBottom;

    public ShareEditScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setTarget(View targetView, int targetScreenY, int visibleBottom) {
        this.targetView = targetView;
        this.targetScreenY = targetScreenY;
        this.visibleBottom = visibleBottom;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        float localY = ev.getY();

        // Current screen y - top of view
        int[] location = new int[2];
        targetView.getLocationOnScreen(location);
        int viewLocationY = location[1];

        // localY is relative to this view; the other values are screen y values. With
        // visibleBottom 800 and targetScreenY 300, and the view now at 200, the line is 800 - 100
        // = 700: a touch at 650 goes to the children, one at 750 goes to the normal scroll
        // handling.
        if (localY < visibleBottom - (targetScreenY - viewLocationY)) {
            return false;
        }

        return super.onInterceptTouchEvent(ev);
    }
}
