/*
 * Sets up one OpenGL ES 2 context through EGL10. The constructor initialises the default display,
 * picks a single RGBA8888 config, recordable on request, and creates the context, sharing objects
 * with sharedContext when one is given. Surfaces are built from the stored config so they match
 * the context, and makeCurrent binds them to it on the calling thread. release unbinds and
 * destroys only the context; callers destroy their surfaces with destroyEglSurface.
 */
package com.melsatra.arcompose;

import android.util.Log;
import android.view.Surface;

import javax.microedition.khronos.egl.EGL10;
import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.egl.EGLContext;
import javax.microedition.khronos.egl.EGLDisplay;
import javax.microedition.khronos.egl.EGLSurface;

/**
 * An OpenGL ES 2 context on the default display, optionally sharing objects with another one,
 * and the surfaces it draws to.
 */
public class EglCore {

    private static final String TAG = "EglCore";
    /**
     * Renderable-type bit for ES2, for which EGL10 has no named constant.
     */
    private static final int EGL_OPENGL_ES2_BIT = 4;
    private static final int EGL_CONTEXT_CLIENT_VERSION = 0x3098;
    private static final int EGL_RECORDABLE_ANDROID = 0x3142;

    private EGL10 mEgl;
    private EGLDisplay mDisplay;
    private EGLConfig mConfig;
    private EGLContext mContext;

    /**
     * @param recordable pick a config whose surfaces a video encoder can take
     */
    public EglCore(EGLContext sharedContext, boolean recordable) {
        mEgl = (EGL10) EGLContext.getEGL();
        mDisplay = mEgl.eglGetDisplay(EGL10.EGL_DEFAULT_DISPLAY);
        mEgl.eglInitialize(mDisplay, new int[2]);

        int[] attribs = {
                EGL10.EGL_RED_SIZE, 8,
                EGL10.EGL_GREEN_SIZE, 8,
                EGL10.EGL_BLUE_SIZE, 8,
                EGL10.EGL_ALPHA_SIZE, 8,
                EGL10.EGL_RENDERABLE_TYPE, EGL_OPENGL_ES2_BIT,
                recordable ? EGL_RECORDABLE_ANDROID : EGL10.EGL_NONE, 1,
                EGL10.EGL_NONE};
        EGLConfig[] configs = new EGLConfig[1];
        int[] count = new int[1];
        // Only one matching config is asked for, and the first one is used.
        if (!mEgl.eglChooseConfig(mDisplay, attribs, configs, 1, count) || count[0] == 0) {
            Log.e(TAG, "no RGBA8888 ES2 config: " + mEgl.eglGetError());
        }
        mConfig = configs[0];
        // The attribute list asks for client version 2; without it EGL creates an ES 1.x context.
        mContext = mEgl.eglCreateContext(mDisplay, mConfig,
                sharedContext == null ? EGL10.EGL_NO_CONTEXT : sharedContext,
                new int[]{EGL_CONTEXT_CLIENT_VERSION, 2, EGL10.EGL_NONE});
    }

    public EGLContext getEGLContext() {
        return mContext;
    }

    public EGLSurface createWindowSurface(Surface surface) {
        return mEgl.eglCreateWindowSurface(mDisplay, mConfig, surface, new int[]{EGL10.EGL_NONE});
    }

    /**
     * A pbuffer of the given size, for drawing with no window, as ImageCapture does.
     */
    public EGLSurface createOffscreenSurface(int width, int height) {
        return mEgl.eglCreatePbufferSurface(mDisplay, mConfig,
                new int[]{EGL10.EGL_WIDTH, width, EGL10.EGL_HEIGHT, height, EGL10.EGL_NONE});
    }

    public void makeCurrent(EGLSurface draw, EGLSurface read) {
        if (!mEgl.eglMakeCurrent(mDisplay, draw, read, mContext)) {
            Log.e(TAG, "eglMakeCurrent failed: " + mEgl.eglGetError());
        }
    }

    public boolean swapBuffers(EGLSurface surface) {
        return mEgl.eglSwapBuffers(mDisplay, surface);
    }

    public void destroyEglSurface(EGLSurface surface) {
        mEgl.eglDestroySurface(mDisplay, surface);
    }

    /**
     * The display stays initialised: other threads' contexts share it.
     */
    public void release() {
        // Unbinds first so that the context is no longer current on this thread when it is
        // destroyed.
        mEgl.eglMakeCurrent(mDisplay, EGL10.EGL_NO_SURFACE, EGL10.EGL_NO_SURFACE, EGL10.EGL_NO_CONTEXT);
        mEgl.eglDestroyContext(mDisplay, mContext);
        mContext = EGL10.EGL_NO_CONTEXT;
    }
}
