/*
 * Renders a panorama in two stages. First, the model scene is drawn through the render model's
 * camera into the render target of each visible layer. Then a post-processing chain, whose first
 * pass draws the layer scene, writes to framebuffer 0. Subclasses supply the layers through
 * initLayers, wrap each layer's draw with onRenderBefore and onRenderAfter, and must set
 * renderModel before initScene runs. The first surface sizing builds the scene, later sizings
 * resize what exists, and onDestroy detaches the surface view and releases scenes, layers, model,
 * textures and GL resources.
 */
package com.melsatra.insta360.sdk.render.renderer;

import android.app.Activity;
import android.content.Context;
import android.graphics.SurfaceTexture;
import android.opengl.GLES20;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;

import com.melsatra.insta360.arutils.utils.ArLog;
import com.melsatra.insta360.sdk.manager.GlResourceManager;
import com.melsatra.insta360.sdk.render.renderer.layer.RenderLayer;
import com.melsatra.insta360.sdk.render.renderer.model.RenderModel;
import com.melsatra.insta360.sdk.render.renderer.model.sticker.StickerManager;
import com.melsatra.insta360.sdk.render.util.ImageUtils;

import java.util.Collections;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

import org.rajawali3d.postprocessing.passes.RenderPass;
import com.melsatra.insta360.sdk.render.renderer.filter.PanoPostProcessingManager;
import org.rajawali3d.renderer.AFrameTask;
import org.rajawali3d.renderer.Renderer;

public abstract class BasePanoRenderer extends Renderer {

    /**
     * The Renderer's current scene, taken in initScene; it holds the model and is drawn once for
     * each visible layer.
     */
    protected org.rajawali3d.scene.Scene renderModelScene;
    /**
     * Created in the constructor so the first RenderPass can point at it before initScene adds the
     * layers as its children.
     */
    protected org.rajawali3d.scene.Scene renderLayerScene;
    protected GlResourceManager glResourceManager;
    protected TextureHolder textureHolder;
    protected RenderModel renderModel;
    /**
     * Stays null until initScene fills it, and is null again after onDestroy.
     */
    private List<RenderLayer> renderLayers;
    protected PanoPostProcessingManager postProcessingManager;
    // The served Renderer has no id of its own; this one names the renderer's textures and layers.
    private final String id = Integer.toHexString(System.identityHashCode(this));

    public BasePanoRenderer(Context context) {
        super(context, true);
        glResourceManager = new GlResourceManager(context);
        postProcessingManager = new PanoPostProcessingManager();
        renderLayerScene = new org.rajawali3d.scene.Scene(this);
        // The manager is new here, so this pass is the first in the chain, ahead of any pass added
        // later through getPostProcessingManager.
        postProcessingManager.addPass(new RenderPass(renderLayerScene, ImageUtils.forRenderer(this.getId()), 0));
        // Framebuffer 0 is the default GL framebuffer, so the chain's last output goes to the
        // surface.
        setLastComponentRenderToScreen();
        ArLog.info("BasePanoRenderer", "init renderer " + getId());
    }

    public String getId() {
        return id;
    }

    // The served Renderer takes frame tasks only from itself; views and models hand theirs here.
    public boolean internalOfferTask(final Runnable task) {
        // The Runnable only runs inside doTask, so it executes when the Renderer drains its frame
        // task queue; the result is that of the queue offer.
        return internalOfferTask(new AFrameTask() {
            @Override
            protected void doTask() {
                task.run();
            }
        });
    }

    public org.rajawali3d.scene.Scene getRenderModelScene() {
        return renderModelScene;
    }

    public org.rajawali3d.scene.Scene getRenderLayerScene() {
        return renderLayerScene;
    }

    @Override
    public void initScene() {
        // GL resources are initialised before initLayers is called.
        glResourceManager.init();
        renderModelScene = this.getCurrentScene();

        List<RenderLayer> layers = initLayers();
        // Copy-on-write gives the for-each loops here and in onRenderSurfaceSizeChanged a
        // snapshot, so a concurrent add or remove cannot throw ConcurrentModificationException.
        renderLayers = Collections.synchronizedList(new CopyOnWriteArrayList<>());
        // A null from initLayers leaves the list empty: no per-layer drawing happens, but
        // post-processing still runs.
        if (layers != null) {
            renderLayers.addAll(layers);
        }

        for (RenderLayer layer : renderLayers) {
            renderLayerScene.addChild(layer);
            // Pairs with onRender, which draws the model scene into this same target.
            addRenderTarget(layer.getRenderTarget());
        }

        addScene(renderLayerScene);

        // Throws if the subclass has not set renderModel by this point.
        renderModelScene.switchCamera(renderModel.getCamera());
        // The sizes used here were stored by onRenderSurfaceSizeChanged just before it calls
        // initScene.
        postProcessingManager.init(this, mDefaultViewportWidth, mDefaultViewportHeight);
    }

    /**
     * Inflate renderLayer for renderModel
     */
    public abstract List<RenderLayer> initLayers();

    public PanoPostProcessingManager getPostProcessingManager() {
        return postProcessingManager;
    }

    public void setLastComponentRenderToScreen() {
        postProcessingManager.setTargetFb(0);
    }

    @Override
    protected void onRender(long timestamp, double deltaTime) {
        // The index passed to the hooks is the layer's list position, not a count of drawn layers.
        // With three layers and the second hidden, the hooks see indices 0 and 2 and the model
        // scene is drawn twice.
        for (int i = 0; i < renderLayers.size(); i++) {
            if (renderLayers.get(i).isVisible()) {
                // The camera is read again from renderModel for each visible layer, so a camera
                // that a hook switches for one layer does not carry over to the next.
                renderModelScene.switchCamera(renderModel.getCamera());
                onRenderBefore(i, renderLayers.get(i));
                renderModelScene.render(timestamp, deltaTime, renderLayers.get(i).getRenderTarget(), null);
                onRenderAfter(i, renderLayers.get(i));
            }
        }

        // Post-processing draws at full surface size, whatever viewport the layer targets used.
        GLES20.glViewport(0, 0, mDefaultViewportWidth, mDefaultViewportHeight);
        // After onDestroy this field is null, so the post-processing stage is skipped.
        if (postProcessingManager != null) {
            postProcessingManager.render(timestamp, deltaTime);
        }
    }

    /**
     * Each guarded release below also clears its field, so a repeated call skips those steps and
     * only logs that the context is null.
     */
    public void onDestroy() {
        ArLog.info("BasePanoRenderer", "onDestroy");

        // Detaches mSurface from its parent ViewGroup before the reference is dropped.
        if (mSurface != null) {
            // Only a surface that is a View can be removed from a parent.
            if (mSurface instanceof View) {
                ViewParent parent = ((View) mSurface).getParent();
                if (parent != null && parent instanceof ViewGroup) {
                    Log.i("View", "removeView");
                    ((ViewGroup) parent).removeView((View) mSurface);
                }
            }
            mSurface = null;
        }

        // When mContext is null or is not an Activity, this block only logs.
        if (mContext != null) {
            if (mContext instanceof Activity) {
                if (mTextureManager != null) {
                    // The managers get a null Context only when theirs is mContext and that is an
                    // Activity.
                    if (mTextureManager.getContext() != null && mTextureManager.getContext().equals(mContext)) {
                        mTextureManager.setContext((Context) null);
                    }
                }

                if (mMaterialManager != null) {
                    if (mMaterialManager.getContext() != null && mMaterialManager.getContext().equals(mContext)) {
                        mMaterialManager.setContext((Context) null);
                    }
                }
            } else {
                ArLog.warn("BasePanoRenderer", "Don't need to reset Manager context !");
            }
        } else {
            ArLog.error("BasePanoRenderer", "Renderer context is null, could not release!!");
        }
        // mContext is cleared on every path, even when it was already null.
        mContext = null;


        if (glResourceManager != null) {
            glResourceManager.release();
            glResourceManager = null;
        }

        if (renderModelScene != null) {
            renderModelScene.destroyScene();
            renderModelScene = null;
        }


        if (renderLayerScene != null) {
            renderLayerScene.destroyScene();
            renderLayerScene = null;
        }

        // The layers themselves were children of renderLayerScene, which was destroyed just above;
        // this only empties the list.
        if (renderLayers != null) {
            renderLayers.clear();
            renderLayers = null;
        }

        if (renderModel != null) {
            renderModel.deInit();
            renderModel = null;
        }

        if (textureHolder != null) {
            textureHolder.release();
            textureHolder = null;
        }

        setFPSUpdateListener(null);
        // Dropped without a call into the manager.
        postProcessingManager = null;
    }


    @Override
    public void onRenderSurfaceCreated(EGLConfig config, GL10 gl, int width, int height) {
        super.onRenderSurfaceCreated(config, gl, width, height);
        ArLog.info("BasePanoRenderer", " surface created  id:" + this.getId());
        ArLog.info("xym_test", "onRenderSurfaceCreated:" + Thread.currentThread().getName());
    }

    @Override
    public void onRenderSurfaceDestroyed(SurfaceTexture surfaceTexture) {
        super.onRenderSurfaceDestroyed(surfaceTexture);
        ArLog.info("xym_test", "onRenderSurfaceDestroyed:" + Thread.currentThread().getName());
    }

    @Override
    public synchronized void onRenderSurfaceSizeChanged(GL10 gl, int w, int h) {
        ArLog.info("xym_test", "onRenderSurfaceSizeChanged start width:" + w + " height:" + h + " " + Thread.currentThread().getName());
        ArLog.info("BasePanoRenderer", "onRenderSurfaceSizeChanged w:" + w + " height:" + h + " id:" + this.getId());
        ArLog.info("Insta", "onRenderSurfaceSizeChanged w:" + w + " height:" + h);
        // These sizes feed the post-processing and layer resizing further down.
        mDefaultViewportWidth = w;
        mDefaultViewportHeight = h;
        // The static sticker sizes are shared by every renderer, so the one most recently resized
        // sets them.
        StickerManager.sViewPortWidth = mDefaultViewportWidth;
        StickerManager.sViewPortHeight = mDefaultViewportHeight;
        // An override of -1 or below falls back to the surface size; for w = 1920 and an
        // override of -1 the width is 1920, while an override of 1080 gives 1080.
        int metricsWidth = mOverrideViewportWidth > -1 ? mOverrideViewportWidth : mDefaultViewportWidth;
        int metricsHeight = mOverrideViewportHeight > -1 ? mOverrideViewportHeight : mDefaultViewportHeight;
        setViewPort(metricsWidth, metricsHeight);
        // mSceneInitialized is false only before the first call, so initScene runs once; later
        // calls only resize existing layers and post-processing when scene caching is on.
        if (!mSceneInitialized) {
            getCurrentScene().resetGLState();
            initScene();
            getCurrentScene().initScene();
        }

        // With caching off, the managers are reset and the scenes cleared on every call, including
        // the first one right after initScene.
        if (!this.getSceneCachingEnabled()) {
            mTextureManager.reset();
            mMaterialManager.reset();
            this.clearScenes();
        } else if (this.getSceneCachingEnabled() && mSceneInitialized) {
            // This runs only with caching on and a scene already built by an earlier call, because
            // mSceneInitialized is still false during the first call and only becomes true below.
            for (RenderLayer layer : renderLayers) {
                layer.onSizeChanged(mDefaultViewportWidth, mDefaultViewportHeight);
            }

            if (postProcessingManager != null) {
                postProcessingManager.setSize(mDefaultViewportWidth, mDefaultViewportHeight);
            }
        }

        // Set only after the branches above, so the first call builds the scene but skips the
        // resize branch.
        mSceneInitialized = true;
        startRendering();
        ArLog.info("xym_test", "onRenderSurfaceSizeChanged end ");
    }

    @Deprecated
    public void resume() {
        ArLog.info("BasePanoRenderer", "resume id:" + this.getId());
    }

    @Deprecated
    public void pause() {
        ArLog.info("BasePanoRenderer", "pause id:" + this.getId());
    }

    /**
     * Called before the Layer starts to draw on the scene.
     *
     * @param index The index of the layer being rendered.
     * @param layer The layer being rendered.
     */
    public abstract void onRenderBefore(int index, RenderLayer layer);

    /**
     * Called after the Layer finishes drawing on the scene.
     *
     * @param index The index of the layer now finished rendering.
     * @param layer The layer now finished rendering.
     */
    public abstract void onRenderAfter(int index, RenderLayer layer);


    /**
     * No-op; subclasses override it to react to touches.
     */
    public void onTouchEvent(MotionEvent e) {
    }

    public RenderModel getRenderModel() {
        return renderModel;
    }

    /**
     * No-op; subclasses may override it.
     */
    public void onOffsetsChanged(float xOffset, float yOffset, float xOffsetStep,
                                 float yOffsetStep, int xPixelOffset, int yPixelOffset) {
    }
}
