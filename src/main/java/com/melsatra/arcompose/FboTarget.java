/*
 * Creates a texture of the given size with no initial data and attaches it as the colour buffer of
 * a new framebuffer. Drawing after bind() fills the texture, which getTexture hands to later
 * stages. Construction, bind and release all need a GL context current on the calling thread.
 */
package com.melsatra.arcompose;

import android.opengl.GLES20;

/**
 * A framebuffer with an RGBA texture of the given size as its colour attachment.
 */
public class FboTarget {

    private int mWidth;
    private int mHeight;
    private int mFramebuffer;
    private int mTexture;

    public FboTarget(int width, int height) {
        mWidth = width;
        mHeight = height;
        int[] names = new int[1];
        GLES20.glGenTextures(1, names, 0);
        mTexture = names[0];
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, mTexture);
        // Null data only allocates storage; the contents are undefined until something is drawn.
        GLES20.glTexImage2D(GLES20.GL_TEXTURE_2D, 0, GLES20.GL_RGBA, width, height, 0,
                GLES20.GL_RGBA, GLES20.GL_UNSIGNED_BYTE, null);
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_LINEAR);
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_LINEAR);
        // Linear filtering without mipmaps plus clamp-to-edge lets an ES2 texture have any size,
        // not only powers of two.
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_S, GLES20.GL_CLAMP_TO_EDGE);
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_T, GLES20.GL_CLAMP_TO_EDGE);

        GLES20.glGenFramebuffers(1, names, 0);
        mFramebuffer = names[0];
        // The new framebuffer is still bound when the constructor returns.
        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, mFramebuffer);
        GLES20.glFramebufferTexture2D(GLES20.GL_FRAMEBUFFER, GLES20.GL_COLOR_ATTACHMENT0,
                GLES20.GL_TEXTURE_2D, mTexture, 0);
    }

    public void bind() {
        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, mFramebuffer);
        // The viewport is set along with the binding so that drawing covers exactly the texture.
        GLES20.glViewport(0, 0, mWidth, mHeight);
    }

    public int getFramebuffer() {
        return mFramebuffer;
    }

    public int getTexture() {
        return mTexture;
    }

    public void release() {
        GLES20.glDeleteFramebuffers(1, new int[]{mFramebuffer}, 0);
        GLES20.glDeleteTextures(1, new int[]{mTexture}, 0);
    }
}
