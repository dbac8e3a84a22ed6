/*
 * Holds a capture request as final fields, set once in the constructor and only read back through
 * getters. Nothing is checked or adjusted on the way in, so a zero scale, a negative radius or a
 * null callback reaches the reader exactly as given.
 */
package com.melsatra.insta360.sdk.render.util;

import android.graphics.Bitmap;

/**
 * What Insta360PanoRenderer.captureScreen reads: the area in screen pixels, the bitmap format, the
 * factor the render size is divided by, the blur and who gets the result.
 */
public class CaptureConfig {

    private final int x;
    private final int y;
    private final int width;
    private final int height;
    private final Bitmap.Config config;
    /**
     * The render size is divided by this: at 2, a 1920 by 1080 render is captured at 960 by 540,
     * and at 1 it keeps full size.
     */
    private final int scale;
    private final boolean needBlur;
    private final int radius;
    /**
     * Null is not rejected here.
     */
    private final CaptureScreenCallback callback;

    public CaptureConfig(int x, int y, int width, int height, Bitmap.Config config, int scale,
                         boolean needBlur, int radius, CaptureScreenCallback callback) {
        this.x = x;
        this.y = y;
        this.width = width;
        this.height = height;
        this.config = config;
        this.scale = scale;
        this.needBlur = needBlur;
        this.radius = radius;
        this.callback = callback;
    }

    public int getX() {
        return x;
    }

    public int getY() {
        return y;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    public Bitmap.Config getConfig() {
        return config;
    }

    public int getScale() {
        return scale;
    }

    public boolean isNeedBlur() {
        return needBlur;
    }

    public int getRadius() {
        return radius;
    }

    public CaptureScreenCallback getCallback() {
        return callback;
    }
}
