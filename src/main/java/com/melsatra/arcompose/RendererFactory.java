package com.melsatra.arcompose;

/**
 * Makes the renderer that turns camera frames into the pipeline's output texture.
 */
public interface RendererFactory {

    /**
     * @param outSize written by the factory with the size of the texture the renderer draws
     */
    Renderer newRenderer(int width, int height, String offset, boolean flip, boolean mirror, OutputSize outSize);

    class OutputSize {
        public int width;
        public int height;
    }
}
