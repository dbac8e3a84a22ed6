// Stand-in for the maker's GPUImage filter library: a filter pass whose GL drawing is not rebuilt.
package com.melsatra.android.gpuimage;

import java.nio.FloatBuffer;

public class GPUImageFilter {

    public void init() {
    }

    public void destroy() {
    }

    public void setRotated(boolean rotated) {
    }

    public void onOutputSizeChanged(int width, int height) {
    }

    public void setTargetFb(int framebuffer) {
    }

    public void onDraw(int textureId, FloatBuffer cubeBuffer, FloatBuffer textureBuffer) {
    }
}
