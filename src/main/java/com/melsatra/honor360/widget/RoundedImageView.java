/*
 * An ImageView that clips its content to a rounded rectangle and calls a listener whenever a
 * non-null drawable is set. The corner radius grows with the view's size.
 */
package com.melsatra.honor360.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * Image with rounded corners that tells its listener when a loaded image has been set.
 */
public class RoundedImageView extends ImageView {

    public interface ThumbnailListener {
        void onThumbnailFinish();
    }

    /**
     * Reused on every draw to avoid building a new Path each frame.
     */
    private final Path clip = new Path();
    private ThumbnailListener thumbnailListener;

    public RoundedImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setThumbnailListener(ThumbnailListener thumbnailListener) {
        this.thumbnailListener = thumbnailListener;
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        super.setImageDrawable(drawable);
        // The listener check matters because ImageView's constructor can set a drawable before any
        // listener is attached.
        if (drawable != null && thumbnailListener != null) {
            thumbnailListener.onThumbnailFinish();
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // An eighth of the shorter side: a 160×120 view gets corners of radius 15.
        float radius = Math.min(getWidth(), getHeight()) / 8f;
        clip.reset();
        clip.addRoundRect(new RectF(0, 0, getWidth(), getHeight()), radius, radius, Path.Direction.CW);
        canvas.save();
        // Clipping before super.onDraw means the image itself is cut at the corners.
        canvas.clipPath(clip);
        super.onDraw(canvas);
        canvas.restore();
    }
}
