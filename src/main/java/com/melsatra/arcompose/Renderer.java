package com.melsatra.arcompose;

/**
 * Draws an input texture into the framebuffer set by setTargetFb. Every call runs on the GL
 * thread with the context current; init returns 0 on success.
 */
public interface Renderer {

    int init();

    void deInit();

    int render(int textureId, float[] matrix);

    void setTargetFb(int framebuffer);
}
