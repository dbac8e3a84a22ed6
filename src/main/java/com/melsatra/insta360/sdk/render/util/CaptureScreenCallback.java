package com.melsatra.insta360.sdk.render.util;

import android.graphics.Bitmap;

/**
 * Receives a captured (and, if asked, blurred) part of the rendered screen, on the GL thread.
 */
public interface CaptureScreenCallback {

    void onCapture(Bitmap bitmap);
}
