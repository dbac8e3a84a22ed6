/*
 * Draws progress as a filled, semi-transparent white wedge that fits the view's bounds.
 */
package com.melsatra.honor360.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * Progress as a pie sector growing clockwise from twelve o'clock; 100 is a full disc.
 */
public class SectorProgressView extends View {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF oval = new RectF();
    private int percent;

    public SectorProgressView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Alpha 160 of 255 lets what is behind show through.
        paint.setColor(Color.argb(160, 255, 255, 255));
    }

    public void setPercent(int percent) {
        this.percent = percent;
        // invalidate() asks for onDraw to run again with the new value.
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        oval.set(0, 0, getWidth(), getHeight());
        // A start of -90 is twelve o'clock; percent 25 sweeps 90 degrees. useCenter true closes
        // the arc to the centre, making a wedge; a view that isn't square gives an oval.
        canvas.drawArc(oval, -90, 360f * percent / 100, true, paint);
    }
}
