/*
 * capture draws the texture into a width x height pbuffer of its own EGL context, which shares
 * objects with the texture's context. It reads the pixels back into a bitmap, writes that as a
 * JPEG and posts onImageCaptured on the given handler. The context is kept between calls and
 * rebuilt when a texture comes from a different context. Everything up to the post runs on the
 * caller's thread, which is left with no current context.
 */
package com.melsatra.arcompose;

import android.graphics.Bitmap;
import android.opengl.GLES20;
import android.os.Handler;
import android.util.Log;

import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

import javax.microedition.khronos.egl.EGL10;
import javax.microedition.khronos.egl.EGLContext;
import javax.microedition.khronos.egl.EGLSurface;

/**
 * Saves a texture as a JPEG: draws it at the asked size in a context that shares the texture,
 * reads the pixels back and compresses them.
 */
public class ImageCapture {

    private static final String TAG = "ImageCapture";

    public interface Callbacks {
        void onImageCaptured(int width, int height, int quality, String path);
    }

    private Callbacks mCallbacks;
    private Handler mHandler;
    private EglCore mEglCore;
    private EGLContext mSharedContext;

    public ImageCapture(Callbacks callbacks, Handler handler) {
        mCallbacks = callbacks;
        mHandler = handler;
    }

    /**
     * Runs on the caller's thread; the callback is posted once the file is written.
     */
    public void capture(ARTexture texture, final int width, final int height, final int quality, final String path) {
        // A texture name is valid only in contexts sharing with its own, so a new owner context
        // needs a new EglCore.
        if (mEglCore == null || mSharedContext != texture.eglContext) {
            release();
            mSharedContext = texture.eglContext;
            mEglCore = new EglCore(mSharedContext, false);
        }
        EGLSurface surface = mEglCore.createOffscreenSurface(width, height);
        mEglCore.makeCurrent(surface, surface);

        DefaultTexRenderer renderer = new DefaultTexRenderer(
                texture.type == ARTexture.Type.GLES2_OES ? TextureType.GL2_OES : TextureType.GL2_2D, width, height, true);
        renderer.init();
        renderer.render(texture.textureId, texture.matrix);
        // 4 RGBA bytes per pixel; for example, 1920x1080 needs 8294400 bytes.
        ByteBuffer pixels = ByteBuffer.allocateDirect(width * height * 4).order(ByteOrder.nativeOrder());
        GLES20.glReadPixels(0, 0, width, height, GLES20.GL_RGBA, GLES20.GL_UNSIGNED_BYTE, pixels);
        renderer.deInit();
        mEglCore.makeCurrent(EGL10.EGL_NO_SURFACE, EGL10.EGL_NO_SURFACE);
        mEglCore.destroyEglSurface(surface);

        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        pixels.rewind();
        // An ARGB_8888 bitmap keeps its bytes as R,G,B,A in memory, the same order as the GL_RGBA
        // read, so the copy needs no conversion.
        bitmap.copyPixelsFromBuffer(pixels);
        try (FileOutputStream out = new FileOutputStream(path)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
        } catch (IOException e) {
            Log.e(TAG, "failed write image to " + path + ": " + e);
        }
        bitmap.recycle();

        // Posted even when writing the file failed; the callback receives only the path and
        // settings.
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                mCallbacks.onImageCaptured(width, height, quality, path);
            }
        });
    }

    public void release() {
        if (mEglCore != null) {
            mEglCore.release();
            mEglCore = null;
        }
    }
}
