/*
 * Carries a GL texture from one pipeline stage to the next, together with the EGL context that
 * owns it, so that a consumer such as ImageCapture can build a context sharing it and draw the
 * texture through its matrix.
 */
package com.melsatra.arcompose;

import javax.microedition.khronos.egl.EGLContext;

/**
 * A GL texture passed between the pipeline stages, with the context it lives in.
 */
public class ARTexture {

    public enum Type {
        GLES2_2D,
        GLES2_OES
    }

    /**
     * Column-major 4x4 identity; passing it as the matrix leaves texture coordinates unchanged.
     */
    public static final float[] IDENTITY_MATRIX = {
            1, 0, 0, 0,
            0, 1, 0, 0,
            0, 0, 1, 0,
            0, 0, 0, 1};

    public int textureId;
    public Type type;
    public float[] matrix;
    public EGLContext eglContext;
    public long nativeEglContext;
    public long timestampUs;

    public ARTexture(int textureId, Type type, float[] matrix, EGLContext eglContext, long nativeEglContext, long timestampUs) {
        this.textureId = textureId;
        this.type = type;
        this.matrix = matrix;
        this.eglContext = eglContext;
        this.nativeEglContext = nativeEglContext;
        this.timestampUs = timestampUs;
    }
}
