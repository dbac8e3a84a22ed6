/*
 * FrameLayout that hosts exactly one full-size rendering child and picks its kind from XML
 * attributes: a texture view or a surface view. Each constructor first reads the attributes into
 * fields and then calls createSurfaceView. That order matters because the child type, frame rate
 * and render mode are all taken from those fields. After construction, lifecycle calls,
 * drawing-cache calls, frame rate and render mode go to the child. Touch events go to the renderer
 * once setRenderer has attached an initialised one.
 */
package com.melsatra.insta360.sdk.render.view;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Build;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.melsatra.insta360.sdk.R;
import com.melsatra.insta360.sdk.render.renderer.Insta360PanoRenderer;

public class PanoramaView extends FrameLayout {

    /**
     * Forwarded unchanged to the child's setRenderMode; 0 is also the value used when no
     * renderMode attribute is given.
     */
    public static final int RENDERMODE_WHEN_DIRTY = 0;
    public static final int RENDERMODE_CONTINUOUSLY = 1;

    /**
     * Typed as the interface but always one of the two view subclasses, which is what makes the
     * casts to View in createSurfaceView valid.
     */
    private PanoramaDisplay surfaceView;
    private Insta360PanoRenderer renderer;

    private float frameRate;
    private int renderMode;
    private boolean usedTextureView;

    public PanoramaView(Context context) {
        super(context);
        readAttributes(context, null);
        createSurfaceView(context);
    }

    public PanoramaView(Context context, AttributeSet attrs) {
        super(context, attrs);
        readAttributes(context, attrs);
        createSurfaceView(context);
    }

    public PanoramaView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        readAttributes(context, attrs);
        createSurfaceView(context);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public PanoramaView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        readAttributes(context, attrs);
        createSurfaceView(context);
    }

    /**
     * With null attrs, or when an attribute is not set, its field keeps the Java default. That
     * gives frameRate 0, renderMode 0 and usedTextureView false, and a frameRate of 0 is passed
     * as-is to setFrameRate.
     */
    private void readAttributes(Context context, AttributeSet attrs) {
        if (attrs != null) {
            TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.PanoramaView);
            // getIndexCount covers only the attributes actually present, so the fallback values
            // given to getFloat, getInt and getBoolean rarely apply.
            final int N = a.getIndexCount();
            for (int i = 0; i < N; ++i) {
                int attr = a.getIndex(i);
                if (attr == R.styleable.PanoramaView_frameRate) {
                    frameRate = a.getFloat(i, 60f);
                } else if (attr == R.styleable.PanoramaView_renderMode) {
                    renderMode = a.getInt(i, RENDERMODE_WHEN_DIRTY);
                } else if (attr == R.styleable.PanoramaView_usedTextureView) {
                    usedTextureView = a.getBoolean(i, false);
                }
            }
            // Must come after every read; the TypedArray cannot be used once recycled.
            a.recycle();
        }
    }

    public void onResume() {
        // The null checks here and below cover calls made before createSurfaceView has assigned
        // the child.
        if (surfaceView != null) {
            surfaceView.onResume();
        }
    }

    @Override
    public void setDrawingCacheEnabled(boolean enabled) {
        if (surfaceView != null) {
            surfaceView.setDrawingCacheEnabled(enabled);
        }
    }

    public void onPause() {
        if (surfaceView != null) {
            surfaceView.onPause();
        }
    }

    @Override
    public Bitmap getDrawingCache() {
        if (surfaceView != null) {
            return surfaceView.getDrawingCache();
        }
        return null;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        super.onTouchEvent(event);
        if (renderer != null) {
            renderer.onTouchEvent(event);
        }
        // Returning true claims every gesture, so this view keeps receiving the move and up
        // events; touches before setRenderer are consumed but go nowhere.
        return true;
    }

    public Insta360PanoRenderer getRenderer() {
        return renderer;
    }

    public void setRenderer(Insta360PanoRenderer renderer) {
        // A renderer whose getSourceManager is still null is rejected; a null renderer fails here
        // with a NullPointerException.
        if (renderer.getSourceManager() == null) {
            throw new RuntimeException("Insta360PanoRenderer must call 'init' before setRenderer");
        }
        this.renderer = renderer;
        // The child's setSurfaceRenderer may throw IllegalStateException, which reaches the
        // caller.
        setSurfaceRenderer(this.renderer);
    }

    private void createSurfaceView(Context context) {
        surfaceView = usedTextureView ? new PanoramaTextureView(context) : new PanoramaSurfaceView(context);
        ((View) surfaceView).setBackgroundColor(Color.TRANSPARENT);
        // MATCH_PARENT in both directions makes the child fill this layout.
        addView((View) surfaceView, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        setFrameRate(frameRate);
        setRenderMode(renderMode);
    }

    public void setFrameRate(double rate) {
        // No null check here: this is only safe once createSurfaceView has assigned the child.
        surfaceView.setFrameRate(rate);
    }

    public void setRenderMode(int mode) {
        surfaceView.setRenderMode(mode);
    }

    private void setSurfaceRenderer(Insta360PanoRenderer renderer) {
        surfaceView.setSurfaceRenderer(renderer);
    }
}
