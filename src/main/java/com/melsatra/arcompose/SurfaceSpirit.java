/*
 * Turns frames drawn into an input Surface into 2D textures rendered off-screen, on a dedicated GL
 * thread with its own Looper. The constructor starts that thread and waits until initGL has made
 * an EGL context current. By then initGL has also created the external texture, its SurfaceTexture
 * and input Surface, and built the renderer with its framebuffer. For each new frame, the frame is
 * latched into the external texture, the renderer draws it into the framebuffer, and the result is
 * reported as an ARTexture through Callbacks. updatePanoOffset and release post their work to the
 * GL thread; release then quits that thread's Looper and joins it.
 */
package com.melsatra.arcompose;

import android.graphics.SurfaceTexture;
import android.opengl.GLES20;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.Surface;

import java.util.concurrent.CountDownLatch;

import javax.microedition.khronos.egl.EGL10;
import javax.microedition.khronos.egl.EGLSurface;

public class SurfaceSpirit {
    public static final String TAG = "SurfaceSpirit";

    private static final int EGL_RECORDABLE_ANDROID = 0x3142;
    private static final int EGL_CONTEXT_CLIENT_VERSION = 0x3098;
    private static final int GL_TEXTURE_EXTERNAL_OES = 0x8D65;

    public interface Callbacks {
        void onTextureUpdate(SurfaceSpirit spirit, ARTexture texture);
    }

    /**
     * Handler on the GL thread's Looper; the GL work here either runs on that thread or is posted
     * through this handler.
     */
    private Handler mGLHandler;
    private Thread mGLThread;

    private int mWidth;
    private int mHeight;
    private String mPanoOffset;
    private RendererFactory mRendererFactory;
    private Callbacks mCallbacks;
    private Handler mCallbacksHandler;

    private EglCore mEglCore;
    private EGLSurface mEglSurface = EGL10.EGL_NO_SURFACE;
    private int mTextureId = -1;
    private SurfaceTexture mSurfaceTexture;
    /**
     * Native handle of the EGL context, read once on the GL thread and attached to each ARTexture.
     */
    private long mEGLContextNativeHandle;

    private Surface mInputSurface;
    private Renderer mRenderer;
    private FboTarget mFboTarget;

    /**
     * Output size chosen in recreateRenderer. It is already set when the constructor returns,
     * because the constructor waits on the latch.
     */
    private int mDstWidth;
    private int mDstHeight;

    private boolean mReleased;

    /**
     * @param panoOffset 全景渲染的 offset 参数，非全景模式为 null
     */
    public SurfaceSpirit(int width,
                         int height,
                         String panoOffset,
                         final RendererFactory rendererFactory,
                         Callbacks callbacks,
                         Handler callbacksHandler) {
        mWidth = width;
        mHeight = height;
        mPanoOffset = panoOffset;
        mRendererFactory = rendererFactory;
        mCallbacks = callbacks;
        mCallbacksHandler = callbacksHandler;

        // The constructor blocks on this latch until the GL thread has built its Handler and GL
        // objects, so getInputSurface and the output size can be used at once.
        final CountDownLatch latch = new CountDownLatch(1);
        mGLThread = new Thread(new Runnable() {
            @Override
            public void run() {
                Log.i(TAG, "GL thread start");
                Thread.currentThread().setName("SurfaceSpirit");
                // The Looper is prepared before the Handler and the SurfaceTexture are created, so
                // posted tasks and frame callbacks are delivered on this thread.
                Looper.prepare();
                mGLHandler = new Handler(Looper.myLooper());
                initGL();
                latch.countDown();
                // Serves posted tasks and frame callbacks here until release quits the Looper.
                Looper.loop();
                Log.i(TAG, "GL thread end");
            }
        });
        mGLThread.start();
        try {
            latch.await();
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
    }

    public int getOutputWidth() {
        return mDstWidth;
    }

    public int getOutputHeight() {
        return mDstHeight;
    }

    public void release() {
        // Teardown is posted so it runs on the thread where the context is current. Quitting the
        // Looper afterwards lets the thread finish, and join waits for it.
        mGLHandler.post(new Runnable() {
            @Override
            public void run() {
                releaseGL();
                Looper l = Looper.myLooper();
                if (l != null) {
                    l.quit();
                }
            }
        });

        try {
            mGLThread.join();
        } catch (InterruptedException e) {
            e.printStackTrace();
        }

        mReleased = true;
    }

    @Override
    protected void finalize() throws Throwable {
        if (!mReleased) {
            release();
        }
        super.finalize();
    }

    public Surface getInputSurface() {
        return mInputSurface;
    }

    public void updatePanoOffset(String panoOffset) {
        // The new offset is stored here and read by recreateRenderer on the GL thread, where the
        // renderer and framebuffer are rebuilt.
        mPanoOffset = panoOffset;
        mGLHandler.post(new Runnable() {
            @Override
            public void run() {
                recreateRenderer();
            }
        });
    }

    private void recreateRenderer() {
        // Must run on the GL thread with the context current, because it tears down and creates GL
        // objects.
        if (mRenderer != null) {
            mRenderer.deInit();
            mRenderer = null;
        }

        if (mFboTarget != null) {
            mFboTarget.release();
            mFboTarget = null;
        }

        if (mRendererFactory == null) {
            // Without a factory the size is fixed here. A panorama offset gives a 2:1 output whose
            // height is mHeight, e.g. a 1280x960 input becomes 1920x960. Otherwise the output
            // keeps the input size.
            if (mPanoOffset != null) {
                mDstWidth = mHeight * 2;
                mDstHeight = mHeight;
                mRenderer = new NativeFisheyeRenderer(mPanoOffset, mDstHeight, true, true);
            } else {
                // 非全景
                mDstWidth = mWidth;
                mDstHeight = mHeight;
                mRenderer = new DefaultTexRenderer(TextureType.GL2_OES, mDstWidth, mDstHeight, false);
            }
        } else {
            // With a factory, the factory picks the renderer and writes the output size into size.
            RendererFactory.OutputSize size = new RendererFactory.OutputSize();
            mRenderer = mRendererFactory.newRenderer(mWidth, mHeight, mPanoOffset, true, false, size);
            mDstWidth = size.width;
            mDstHeight = size.height;
            Log.i(TAG, "output size: " + mDstWidth + "x" + mDstHeight);
        }

        // A failing init throws; during construction this happens on the GL thread.
        if (mRenderer.init() != 0) {
            throw new RuntimeException("Renderer init failed");
        }
        // The framebuffer is sized to the output and handed to the renderer as its draw target.
        mFboTarget = new FboTarget(mDstWidth, mDstHeight);
        mFboTarget.bind();
        mRenderer.setTargetFb(mFboTarget.getFramebuffer());
        Log.i(TAG, "renderer created");
    }

    private void initGL() {
        mEglCore = new EglCore(EGL10.EGL_NO_CONTEXT, false);
        // The 1x1 pbuffer surface only serves to make the context current; drawing goes to the
        // framebuffer object.
        mEglSurface = mEglCore.createOffscreenSurface(1, 1);
        mEglCore.makeCurrent(mEglSurface, mEglSurface);

        int[] texNames = new int[1];
        GLES20.glGenTextures(1, texNames, 0);
        mTextureId = texNames[0];
        // Linear filtering and edge clamping for the external texture that receives input frames.
        GLES20.glBindTexture(GL_TEXTURE_EXTERNAL_OES, mTextureId);
        GLES20.glTexParameterf(GL_TEXTURE_EXTERNAL_OES, GLES20.GL_TEXTURE_MIN_FILTER,
                GLES20.GL_LINEAR);
        GLES20.glTexParameterf(GL_TEXTURE_EXTERNAL_OES, GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_LINEAR);
        GLES20.glTexParameteri(GL_TEXTURE_EXTERNAL_OES, GLES20.GL_TEXTURE_WRAP_S, GLES20.GL_CLAMP_TO_EDGE);
        GLES20.glTexParameteri(GL_TEXTURE_EXTERNAL_OES, GLES20.GL_TEXTURE_WRAP_T, GLES20.GL_CLAMP_TO_EDGE);

        // Frames drawn into mInputSurface land in mTextureId through this SurfaceTexture.
        mSurfaceTexture = new SurfaceTexture(mTextureId);
        mSurfaceTexture.setOnFrameAvailableListener(new SurfaceTexture.OnFrameAvailableListener() {
            @Override
            public void onFrameAvailable(SurfaceTexture surfaceTexture) {
                onFrameUpdated(surfaceTexture);
            }
        });

        mInputSurface = new Surface(mSurfaceTexture);

        // Read after makeCurrent, so it is the handle of mEglCore's context.
        mEGLContextNativeHandle = JniUtils.getCurrentEglContextNativeHandle();

        recreateRenderer();
    }

    private void releaseGL() {
        // The renderer and framebuffer are released first, while the context is still current; the
        // EGL surface and core go last.
        if (mRenderer != null) {
            mRenderer.deInit();
            mRenderer = null;
        }
        if (mFboTarget != null) {
            mFboTarget.release();
            mFboTarget = null;
        }
        if (mInputSurface != null) {
            mInputSurface.release();
            mInputSurface = null;
        }
        if (mSurfaceTexture != null) {
            mSurfaceTexture.release();
            mSurfaceTexture = null;
        }
        int[] texNames = new int[1];
        texNames[0] = mTextureId;
        GLES20.glDeleteTextures(1, texNames, 0);
        mTextureId = -1;

        mEglCore.destroyEglSurface(mEglSurface);
        mEglSurface = EGL10.EGL_NO_SURFACE;
        mEglCore.release();
        mEglCore = null;
    }

    private void onFrameUpdated(SurfaceTexture texture) {
        // Callbacks from any other SurfaceTexture are ignored.
        if (mSurfaceTexture == texture) {
            // bind fbo
            mFboTarget.bind();

            mSurfaceTexture.updateTexImage();
            final float[] stMatrix = new float[16];
            mSurfaceTexture.getTransformMatrix(stMatrix);
            mRenderer.render(mTextureId, stMatrix);

            // glFinish waits until drawing is complete, so a consumer on another thread or context
            // reads a finished texture.
            GLES20.glFinish();
            // The output is a 2D texture with an identity matrix and timestamp 0, tagged with this
            // context so that consumers can share it.
            final ARTexture outTex = new ARTexture(mFboTarget.getTexture(),
                    ARTexture.Type.GLES2_2D,
                    ARTexture.IDENTITY_MATRIX,
                    mEglCore.getEGLContext(),
                    mEGLContextNativeHandle,
                    0);

            // Without a callbacks Handler, the callback runs directly on the GL thread.
            if (mCallbacksHandler != null) {
                mCallbacksHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        mCallbacks.onTextureUpdate(SurfaceSpirit.this, outTex);
                    }
                });
            } else {
                mCallbacks.onTextureUpdate(SurfaceSpirit.this, outTex);
            }
        }
    }
}
