/*
 * Contract for a panorama rendering surface: drawing-cache access, render mode, frame rate,
 * renderer attachment and pause/resume.
 */
package com.melsatra.insta360.sdk.render.view;

import android.graphics.Bitmap;

import org.rajawali3d.renderer.ISurfaceRenderer;

public interface PanoramaDisplay {

    Bitmap getDrawingCache();

    void setRenderMode(int mode);

    void setFrameRate(double rate);

    void setDrawingCacheEnabled(boolean enabled);

    void setSurfaceRenderer(ISurfaceRenderer renderer) throws IllegalStateException;

    void onResume();

    void onPause();

}
