/*
 * Surface-based PanoramaDisplay whose interface methods all come from the inherited Rajawali
 * SurfaceView; both constructors only add EGL-context preservation.
 */
package com.melsatra.insta360.sdk.render.view;

import android.content.Context;
import android.util.AttributeSet;

import org.rajawali3d.view.SurfaceView;

class PanoramaSurfaceView extends SurfaceView implements PanoramaDisplay{

    public PanoramaSurfaceView(Context context) {
        super(context);
        // Keeps the EGL context while paused, so GL state need not be rebuilt on resume.
        setPreserveEGLContextOnPause(true);
    }

    public PanoramaSurfaceView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setPreserveEGLContextOnPause(true);
    }
}
