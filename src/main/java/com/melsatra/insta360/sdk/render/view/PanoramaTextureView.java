/*
 * Texture-based PanoramaDisplay that asks to keep its EGL context across pauses.
 */
package com.melsatra.insta360.sdk.render.view;

import android.content.Context;

import org.rajawali3d.view.TextureView;

class PanoramaTextureView extends TextureView implements PanoramaDisplay {

    public PanoramaTextureView(Context context) {
        super(context);
        setPreserveEGLContextOnPause(true);
    }
}
