/*
 * A round dial that follows the finger as it circles the centre. Each move adds the change in the
 * finger's angle to the stored angle, so the dial turns by how far the finger moved, not to where
 * it points. onDraw rotates a ring of tick marks by that angle.
 */
package com.melsatra.honor360.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * A dial the user turns with a finger. Turning reports the new angle in degrees; setAngle only
 * moves the dial and reports nothing.
 */
public class AngleWheelView extends View {

    public interface OnAngleChangedListener {
        void onAngleChanged(float angle);
    }

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private OnAngleChangedListener listener;
    private float angle;
    /**
     * The finger's angle at the last event, needed to work out each move's change.
     */
    private double lastTouchAngle;

    public AngleWheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(Color.WHITE);
        paint.setStrokeWidth(3);
        paint.setStyle(Paint.Style.STROKE);
    }

    public float getAngle() {
        return angle;
    }

    public void setAngle(float angle) {
        this.angle = angle;
        invalidate();
    }

    public void setOnAngleChangedListener(OnAngleChangedListener listener) {
        this.listener = listener;
    }

    private double touchAngle(MotionEvent event) {
        // atan2 gives -180..180 degrees measured from the right; since screen y grows downward,
        // the value grows clockwise.
        return Math.toDegrees(Math.atan2(event.getY() - getHeight() / 2f, event.getX() - getWidth() / 2f));
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Returning true on DOWN is needed, or the view receives no MOVE events for this
                // touch.
                lastTouchAngle = touchAngle(event);
                return true;
            case MotionEvent.ACTION_MOVE:
                double now = touchAngle(event);
                double delta = now - lastTouchAngle;
                // crossing the ±180° seam is a small turn, not a whole one
                if (delta > 180) {
                    // Example: from 170 to -170 gives -340, which becomes +20, the short way
                    // across the seam.
                    delta -= 360;
                } else if (delta < -180) {
                    delta += 360;
                }
                lastTouchAngle = now;
                // Java's % keeps the sign, so the angle stays within -360..360 and can be
                // negative: -10 plus a -355 turn gives -365 % 360 = -5.
                setAngle((float) ((angle + delta) % 360));
                if (listener != null) {
                    // Listeners get the wrapped angle already stored by setAngle.
                    listener.onAngleChanged(angle);
                }
                return true;
        }
        return super.onTouchEvent(event);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        // Taking the stroke width off the radius keeps the outer line inside the view's bounds.
        float r = Math.min(cx, cy) - paint.getStrokeWidth();
        canvas.drawCircle(cx, cy, r, paint);
        canvas.save();
        canvas.rotate(angle, cx, cy);
        for (int i = 0; i < 360; i += 10) {
            // 36 ticks, one each 10 degrees; those on multiples of 90 are twice as long (r/5
            // against r/10).
            canvas.drawLine(cx, cy - r, cx, cy - r + (i % 90 == 0 ? r / 5 : r / 10), paint);
            canvas.rotate(10, cx, cy);
        }
        // Undoes the dial rotation and the 36 tick rotations, so later drawing is not turned.
        canvas.restore();
    }
}
