/*
 * Adapts an Insta360PanoRenderer to the compose Renderer interface, driving it with whatever GL
 * context is current on the calling thread. init must run first. It builds the renderer through
 * the callback, sets up its surface at the stored size, binds a texture source carrying the offset
 * and flip flag, and draws one frame. render and setTargetFb then reuse that renderer. deInit
 * tears the renderer down and drops the context and callback, after which init has no callback to
 * build from.
 */
package com.melsatra.honor360.service.camera.device.render;

import android.content.Context;
import android.graphics.Bitmap;
import android.opengl.GLES20;
import android.opengl.GLUtils;
import android.util.Log;

import com.melsatra.arcompose.Renderer;
import com.melsatra.insta360.arutils.source.SourceFactory;
import com.melsatra.insta360.arutils.source.TextureSource;
import com.melsatra.insta360.sdk.render.renderer.Insta360PanoRenderer;

import javax.microedition.khronos.egl.EGL10;
import javax.microedition.khronos.egl.EGLContext;
import javax.microedition.khronos.opengles.GL10;

public class RendererWrapper implements Renderer {

    private static final String TAG = "RendererWrapper";

    private Context context;
    private Insta360PanoRenderer renderer;
    private boolean initialized;

    private int width;
    private int height;
    private boolean flipped;
    private boolean rotated;
    private String offset;

    private Callback callback;

    public interface Callback {
        Insta360PanoRenderer getRenderer();
    }

    public RendererWrapper(Context context, String offset, int width, int height, boolean flipped, boolean rotated, Callback callback) {
        this.width = width;
        this.height = height;
        this.callback = callback;
        this.context = context;
        this.flipped = flipped;
        this.offset = offset;
        this.rotated = rotated;

        Log.i(TAG, "mOffset:" + this.offset + " mWidth:" + this.width + " mHeight:" + this.height + " mRotated:" + rotated);
    }

    @Override
    public int init() {
        int ret = 0;
        // Reads the context current on this thread, so init must run on the GL thread with a
        // context bound. getGL supplies the GL10 handle that the renderer callbacks take.
        EGL10 egl10 = (EGL10) EGLContext.getEGL();
        EGLContext eglContext = egl10.eglGetCurrentContext();
        renderer = callback.getRenderer();
        renderer.onResume();
        renderer.onRenderSurfaceCreated(null, (GL10) eglContext.getGL(), -1, -1);
        // Surface creation is followed at once by a size change to the stored width and height,
        // before any texture is set or frame drawn.
        renderer.onRenderSurfaceSizeChanged((GL10) eglContext.getGL(), width, height);
        // The texture source carries the offset as its path and the flipped flag. setTextureDirty
        // hands it to the renderer so the first onRenderFrame already draws with it.
        TextureSource textureSource = (TextureSource) SourceFactory.createTexture(width, height);
        textureSource.setPath(offset);
        textureSource.setFlag(flipped);
        renderer.setTextureDirty(textureSource);
        renderer.onRenderFrame((GL10) eglContext.getGL());
        initialized = true;
        return ret;
    }

    @Override
    public void deInit() {
        // Renderer shutdown runs only after a completed init. Context and callback are cleared
        // either way, and resetting initialized means a second deInit leaves the renderer alone.
        if (initialized) {
            if (renderer != null) {
                renderer.onPause();
                renderer.onDestroy();
                renderer.onRenderSurfaceDestroyed(null);
                renderer = null;
            }
        }
        context = null;
        callback = null;
        initialized = false;
    }

    @Override
    public int render(int textureId, float[] float16) {
        EGL10 egl10 = (EGL10) EGLContext.getEGL();
        EGLContext eglContext = egl10.eglGetCurrentContext();
        renderer.getTextureHolder().getTexture().setTextureId(textureId);
        renderer.onRenderFrame((GL10) eglContext.getGL());
        return 0;
    }

    @Override
    public void setTargetFb(int i) {
        // Forwards the framebuffer id to the renderer's post-processing manager. Like render, it
        // needs init to have run first.
        renderer.getPostProcessingManager().setTargetFb(i);
        Log.i(TAG, "setTargetFb:" + i);
    }

    /**
     * Uploads the bitmap into a newly generated 2D texture with linear filtering and edge
     * clamping, then returns the texture id. The bitmap is recycled right after upload, so the
     * caller must not use it again. The texture belongs to the GL context current on the calling
     * thread.
     */
    public int loadTexture(Bitmap bitmap){
        int[] texture=new int[1];
        GLES20.glGenTextures(1,texture,0);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D,texture[0]);
        GLES20.glTexParameterf(GLES20.GL_TEXTURE_2D,GLES20.GL_TEXTURE_MAG_FILTER,GLES20.GL_LINEAR);
        GLES20.glTexParameterf(GLES20.GL_TEXTURE_2D,GLES20.GL_TEXTURE_MIN_FILTER,GLES20.GL_LINEAR);
        GLES20.glTexParameterf(GLES20.GL_TEXTURE_2D,GLES20.GL_TEXTURE_WRAP_S,GLES20.GL_CLAMP_TO_EDGE);
        GLES20.glTexParameterf(GLES20.GL_TEXTURE_2D,GLES20.GL_TEXTURE_WRAP_T,GLES20.GL_CLAMP_TO_EDGE);

        GLUtils.texImage2D(GLES20.GL_TEXTURE_2D,0,bitmap,0);
        bitmap.recycle();

        return texture[0];
    }

}
