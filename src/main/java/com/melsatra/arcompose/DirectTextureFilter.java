package com.melsatra.arcompose;

/**
 * A GL filter that ARCompose runs on each decoded texture, drawing into the framebuffer it names.
 */
public interface DirectTextureFilter {

    int init(int texture, int info, TextureType textureType, int target, boolean yFlip);

    int filterToCurrentFb(int fb);

    void deInit();
}
