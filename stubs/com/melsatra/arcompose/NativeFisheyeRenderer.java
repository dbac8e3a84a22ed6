// Stand-in for the maker's native fisheye stitching renderer: initialises and draws nothing.
package com.melsatra.arcompose;

public class NativeFisheyeRenderer implements Renderer {

    public NativeFisheyeRenderer(String panoOffset, int height, boolean flip, boolean mirror) {
    }

    @Override
    public int init() {
        return 0;
    }

    @Override
    public void deInit() {
    }

    @Override
    public int render(int textureId, float[] matrix) {
        return 0;
    }

    @Override
    public void setTargetFb(int framebuffer) {
    }
}
