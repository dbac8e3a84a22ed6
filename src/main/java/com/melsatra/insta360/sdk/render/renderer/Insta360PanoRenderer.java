/*
 * Drives a panoramic view on a Rajawali renderer. init wires a source manager, a controller
 * manager, a player delegate and an effect strategy around one render model and one screen. The GL
 * thread then loads or reloads the current source through queued frame tasks. Image, bitmap and
 * texture sources report success or error once their texture is built. Other sources go to the
 * player and report success only after the player prepares and a later frame arrives, or report
 * failure through the player error callback. Each frame feeds gyro data to the controllers,
 * refreshes the streaming texture and draws the screen's layers.
 */
package com.melsatra.insta360.sdk.render.renderer;

import android.animation.Animator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.SurfaceTexture;
import android.opengl.GLES20;
import android.util.Log;
import android.view.MotionEvent;

import com.melsatra.insta360.arutils.error.ArutilsException;
import com.melsatra.insta360.arutils.source.DataSource;
import com.melsatra.insta360.arutils.source.ImageSource;
import com.melsatra.insta360.arutils.source.SourceType;
import com.melsatra.insta360.arutils.utils.ArLog;
import com.melsatra.insta360.arutils.utils.Callback;
import com.melsatra.insta360.sdk.R;
import com.melsatra.insta360.sdk.render.controller.ControllerManager;
import com.melsatra.insta360.sdk.render.controller.GestureController;
import com.melsatra.insta360.sdk.render.controller.HeadTrackerController;
import com.melsatra.insta360.sdk.render.controller.IPanoController;
import com.melsatra.insta360.sdk.render.player.IPlayerFactory;
import com.melsatra.insta360.sdk.render.player.PlayerCallback;
import com.melsatra.insta360.sdk.render.player.PlayerDelegate;
import com.melsatra.insta360.sdk.render.renderer.layer.RenderLayer;
import com.melsatra.insta360.sdk.render.renderer.menu.MenuManager;
import com.melsatra.insta360.sdk.render.renderer.model.RenderModel;
import com.melsatra.insta360.sdk.render.renderer.screen.BaseScreen;
import com.melsatra.insta360.sdk.render.renderer.strategy.IRenderEffectStrategy;
import com.melsatra.insta360.sdk.render.renderer.strategy.OrientationAnimator;
import com.melsatra.insta360.sdk.render.source.SourceListener;
import com.melsatra.insta360.sdk.render.source.SourceManager;
import com.melsatra.insta360.sdk.render.util.BlurUtil;
import com.melsatra.insta360.sdk.render.util.CaptureConfig;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Semaphore;

import javax.microedition.khronos.opengles.GL10;

import org.rajawali3d.cameras.OrthographicCamera;
import org.rajawali3d.materials.textures.Texture;

/**
 * Listens to its own player, screen, texture frames and sources. Most of its work is queued with
 * internalOfferTask so that it runs on the render thread between frames.
 */
public class Insta360PanoRenderer extends BasePanoRenderer implements SurfaceTexture.OnFrameAvailableListener,
        PlayerCallback, BaseScreen.OnScreenChangedListener, SourceListener {

    protected SourceManager sourceManager;//用于转换全景数据源

    protected ControllerManager controllerManager;//用于管理控制器

    protected IPlayerFactory playerFactory;//这个用于保证生产新的播放器

    protected IRenderEffectStrategy renderEffectStrategy;

    protected BaseScreen renderScreen;

    protected OrientationAnimator strategyAnimator;

    //************************ Listener ********************************//
    protected SurfaceTexture.OnFrameAvailableListener frameAvailableListener;
    private OnRenderListener renderListener;


    private MenuManager menuManager;

    /**
     * False until the first loadSource task runs. setTextureDirty(DataSource) checks it to choose
     * between a first load, which builds the model and adds it to the scene, and a reload, which
     * only updates it. replaceRenderModel also checks it.
     */
    protected boolean sourceReady;

    /**
     * Set when a non-image source has been handed to the player. It is cleared by the first
     * counted frame after prepare or by a player error, so one such load reports finish or error
     * at most once.
     */
    protected boolean dataSourcePending = false;
    /**
     * Set by onPlayerPrepareOK and consumed by the next frame that onFrameAvailable counts.
     */
    protected boolean playerPrepared = false;
    private DataSource currentSource;

    /**
     * Frames since the last player prepare. It starts at 0 and is reset to 0 on prepare, so the
     * first frame after either point is ignored.
     */
    private int frameCount = 0;
    /**
     * Starts with no permits. loadSource releases one when it finishes, which lets threads waiting
     * in replaceRenderModel go on.
     */
    private Semaphore loadSemaphore = new Semaphore(0);

    public Insta360PanoRenderer(Context context) {
        super(context);
    }

    /**
     * Order matters here. renderScreen, renderModel and controllerManager must be set before
     * applyRenderEffectStrategy, because it reads the model's camera and the screen type and asks
     * the controllers for the active holder. createTextureHolder needs playerFactory already
     * stored. The strategy must not be null. A null source list simply adds nothing. currentSource
     * is captured here for initScene to load later.
     */
    public void init(List<DataSource> sources, IRenderEffectStrategy strategy,
                     IPlayerFactory playerFactory, RenderModel renderModel, BaseScreen screen) {
        sourceReady = false;
        setAntiAliasingMode(org.rajawali3d.view.ISurface.ANTI_ALIASING_CONFIG.MULTISAMPLING);
        this.renderScreen = screen;
        renderScreen.setOnScreenChangedListener(this);
        this.renderModel = renderModel;
        this.playerFactory = playerFactory;
        sourceManager = new SourceManager(this);
        if (sources != null) {
            sourceManager.addSource(sources);
        }
        controllerManager = new ControllerManager(this);
        applyRenderEffectStrategy(strategy);
        createTextureHolder();
        currentSource = sourceManager.getCurrentSource();
        glResourceManager.record("use_renderer");
        menuManager = new MenuManager();
        Log.i("ASingleTexture", "Insta360PanoRenderer init:" + getId());
    }

    /**
     * When the screen type changes, the current strategy is applied again so FOV and camera
     * distance match the new type. This runs at once on the caller's thread and is not queued as a
     * frame task.
     */
    @Override
    public void onChanged(int screenType) {
        applyRenderEffectStrategy(renderEffectStrategy);
    }

    /**
     * Starts with no sources. A source can be added through the source manager and loaded with
     * setTextureDirty().
     */
    public void init(IRenderEffectStrategy strategy, IPlayerFactory playerFactory, RenderModel renderModel, BaseScreen screen) {
        init(new ArrayList<DataSource>(), strategy, playerFactory, renderModel, screen);
    }

    public void init(DataSource[] sources, IRenderEffectStrategy strategy,
                     IPlayerFactory playerFactory, RenderModel renderModel, BaseScreen screen) {
        init(Arrays.asList(sources), strategy, playerFactory, renderModel, screen);
    }

    public void init(DataSource source, IRenderEffectStrategy strategy, IPlayerFactory playerFactory, RenderModel renderModel, BaseScreen screen) {
        init(new DataSource[]{source}, strategy, playerFactory, renderModel, screen);
    }

    /**
     * Runs inside a frame task on the GL thread for the first load only. If the texture fails to
     * load, a black raw texture takes its place so the model can still be built and shown. The
     * exception is kept so that it can be reported after the model is in the scene.
     */
    private void loadSource(final DataSource dataSource) {
        ArLog.d("dev_test", "initModelBySource begin:" + Thread.currentThread().getName());
        ArutilsException ex = null;
        try {
            textureHolder.initTexture(this, dataSource);
        } catch (ArutilsException e) {
            ex = e;
            ArLog.e("dev", "load Texture failed , the source url :" + dataSource.getData().toString());
            textureHolder.setTexture(new Texture("image_" + getId(), R.raw.black));
        }
        // The model is built for this source, given the texture, and added to the scene whether or
        // not the texture loaded.
        renderModel.buildModel(getId(), dataSource);
        renderModel.updateTexture(textureHolder.getTexture());
        renderModelScene.addChild(renderModel);
        // Image-like sources are done now, so finish or error is reported at once and string data
        // is recorded with a duration of 0. Other sources must still go through the player.
        if (isImageSource(dataSource)) {
            if (ex == null) {
                sourceManager.onLoadSourceFinish(dataSource);
                if(dataSource.getData() instanceof String) {
                    glResourceManager.record((String)dataSource.getData(),0L);
                }
            } else {
                sourceManager.onLoadSourceError(ex);
            }
        } else {
            // The flag is set before the player task is queued, so onPlayerError and
            // onFrameAvailable already see a pending load when the player calls back.
            dataSourcePending = true;
            postSetDataSource(dataSource);
        }
        // Marks the first load as done, even when it failed, so the next setTextureDirty reloads
        // instead of building again. The permit then unblocks any waiting model replacement.
        sourceReady = true;
        loadSemaphore.release();
    }

    /**
     * Hands the source to the player in a later frame task. The data of a non-image source must be
     * a String here, or the cast fails when the task runs.
     */
    private boolean postSetDataSource(final DataSource dataSource) {
        return internalOfferTask(new org.rajawali3d.renderer.AFrameTask() {
            @Override
            protected void doTask() {
                textureHolder.setDataSource((String) dataSource.getData());
            }
        });
    }


    /**
     * Starts the first load of the source captured in init, unless a load is already flagged. The
     * loading flag is set first so that setTextureDirty() refuses a second load meanwhile. An
     * ImageSource loads asynchronously and queues the GL work from its callback; any other source
     * is queued directly.
     */
    @Override
    public void initScene() {
        super.initScene();
        if (currentSource != null && !sourceManager.isTextureLoading()) {
            ArLog.d("dev_test", "initScene setTextureDirty");
            sourceManager.setTextureLoading(true);
            if (currentSource instanceof ImageSource) {
                ((ImageSource) currentSource).load(Insta360PanoRenderer.this.mContext, new Callback() {
                    @Override
                    public void callback() {
                        setTextureDirty(currentSource);
                    }
                });
            } else {
                setTextureDirty(currentSource);
            }
        }
    }

    public void setOnFrameAvailableListener(SurfaceTexture.OnFrameAvailableListener listener) {
        frameAvailableListener = listener;
    }

    /**
     * Example: after prepare, frameCount is 0. The first frame is skipped and frameCount becomes
     * 1. On the second frame playerPrepared is still true, so it is cleared, a pending load
     * reports finish, and the listener gets the frame. Later frames only go to the listener.
     */
    @Override
    public void onFrameAvailable(SurfaceTexture surfaceTexture) {
        if (frameCount >= 1) {
            if (playerPrepared && surfaceTexture != null) {
                playerPrepared = false;
                if (dataSourcePending) {
                    dataSourcePending = false;
                    sourceManager.onLoadSourceFinish(sourceManager.getCurrentSource());
                    // For string-backed player sources the recorded value is the player's
                    // duration, while image sources record 0.
                    if(sourceManager.getCurrentSource().getData() instanceof String) {
                        glResourceManager.record((String)sourceManager.getCurrentSource().getData(),textureHolder.getPlayerDelegate().getDuration());
                    }
                }
            }
            if (frameAvailableListener != null) {
                frameAvailableListener.onFrameAvailable(surfaceTexture);
            }
        }
        frameCount += 1;
    }

    /**
     * Without a factory the delegate has no player, and non-image sources then have nothing to
     * play them. The holder gets the renderer as its listener for frames.
     */
    protected void createTextureHolder() {
        PlayerDelegate playerDelegate = new PlayerDelegate();
        if (playerFactory != null) {
            playerDelegate.setPlayer(playerFactory.makePlayer(this));
        }
        textureHolder = new TextureHolder(getId(), mContext, playerDelegate, this);
    }

    /**
     * The listener hears of the new size only after the base renderer has handled it.
     */
    @Override
    public synchronized void onRenderSurfaceSizeChanged(GL10 gl, int width, int height) {
        super.onRenderSurfaceSizeChanged(gl, width, height);
        if (renderListener != null) {
            renderListener.onRenderSurfaceSizeChanged(width, height);
        }
    }


    /**
     * Resets frameCount so that the first frame after prepare is dropped, and marks the next
     * counted frame as the one that completes a pending load.
     */
    @Override
    public void onPlayerPrepareOK() {
        playerPrepared = true;
        frameCount = 0;
    }

    /**
     * The error is reported only while a player load is pending. Player errors after a load has
     * already been reported are ignored here. The code is wrapped with the current source into an
     * ArutilsException.
     */
    @Override
    public void onPlayerError(int playerErrorCode, int extraErrorCode) {
        if (dataSourcePending) {
            dataSourcePending = false;
            sourceManager.onLoadSourceError(new ArutilsException(playerErrorCode, sourceManager.getCurrentSource()));
        }
    }

    /**
     * These three types count as loaded as soon as their texture is built. Every other type goes
     * through the player.
     */
    private boolean isImageSource(DataSource dataSource) {
        return dataSource.getType() == SourceType.IMAGE || dataSource.getType() == SourceType.BITMAP || dataSource.getType() == SourceType.TEXTURE;
    }

    /**
     * Refuses with false while a load is flagged. For an ImageSource the player is stopped first
     * and the image loads asynchronously; true then means the load has started, not finished. For
     * other sources the result is whether the frame task was queued.
     */
    @Override
    public synchronized boolean setTextureDirty() {
        if (sourceManager.isTextureLoading()) {
            ArLog.e("error", "SourceManager has loading source ,can't load other!!");
            return false;
        } else {
            ArLog.d("dev_test", "setTextureDirty");
            sourceManager.setTextureLoading(true);
            final DataSource source = sourceManager.getCurrentSource();
            if (source != null && source instanceof ImageSource) {
                if (textureHolder.getPlayerDelegate() != null) {
                    ArLog.d("zzzz", "stop player!!");
                    textureHolder.getPlayerDelegate().stop();
                }
                ((ImageSource) source).load(Insta360PanoRenderer.this.mContext, new Callback() {
                    @Override
                    public void callback() {
                        setTextureDirty(source);
                    }
                });
                return true;
            } else {
                return setTextureDirty(source);
            }
        }

    }

    /**
     * The sourceReady check happens when the task runs on the GL thread, not when it is queued. A
     * null source gives a task that does nothing.
     */
    public boolean setTextureDirty(final DataSource source) {
        return internalOfferTask(new org.rajawali3d.renderer.AFrameTask() {
            @Override
            protected void doTask() {
                if (source != null) {
                    if (!sourceReady) {
                        loadSource(source);
                    } else {
                        reloadSource(source);
                    }
                }
            }
        });
    }


    /**
     * Unlike loadSource, the model already in the scene is reused: only its texture and model data
     * are updated, and nothing is added to the scene. Any exception falls back to the black
     * texture.
     */
    private void reloadSource(DataSource dataSource) {
        ArutilsException ex = null;
        try {
            Log.i("cccc", "reloadTextureAndModel");
            textureHolder.reloadTexture(this, dataSource);
        } catch (ArutilsException e) {
            ex = e;
            ArLog.e("dev", "replace Texture failed , the source url :" + dataSource.getData().toString());
            textureHolder.setTexture(new Texture("image_" + getId(), R.raw.black));
            Log.i("cccc", "reloadTextureAndModel failed");
        } catch (Exception e1) {
            ArLog.e("dev", "replace Texture failed , the source url :" + dataSource.getData().toString());
            textureHolder.setTexture(new Texture("image_" + getId(), R.raw.black));
            Log.i("cccc", "reloadTextureAndModel Exception");
        }
        Log.i("cccc", "reloadTextureAndModel updateTexture");
        renderModel.updateTexture(textureHolder.getTexture());
        Log.i("cccc", "reloadTextureAndModel updateModel");
        renderModel.updateModel(dataSource);
        Log.i("cccc", "reloadTextureAndModel finish callback");
        // Reports in the same way as loadSource. Image-like sources finish or fail now, and others
        // wait for the player through dataSourcePending.
        if (isImageSource(dataSource)) {
            if (ex == null) {
                sourceManager.onLoadSourceFinish(dataSource);
                Log.i("cccc", "reloadTextureAndModel finish finish");
                if(dataSource.getData() instanceof String) {
                    glResourceManager.record((String)dataSource.getData(),0L);
                }
            } else {
                sourceManager.onLoadSourceError(ex);
                Log.i("cccc", "reloadTextureAndModel finish error");
            }
        } else {
            dataSourcePending = true;
            postSetDataSource(dataSource);
            Log.i("cccc", "reloadTextureAndModel finish setdataSource");
        }
    }

    /**
     * The source is read when this is called, so a source change between queueing and running does
     * not affect this update.
     */
    @Override
    public boolean setModelDirty() {
        final DataSource source = sourceManager.getCurrentSource();
        return internalOfferTask(new org.rajawali3d.renderer.AFrameTask() {
            @Override
            protected void doTask() {
                renderModel.updateModel(source);
            }
        });
    }

    /**
     * Message code 1 carries touch events to the controllers. onRender sends code 2 with gyro
     * data.
     */
    @Override
    public void onTouchEvent(MotionEvent event) {
        super.onTouchEvent(event);
        if (controllerManager != null) {
            controllerManager.dispatchMessage(1, event);
        }
    }

    public SourceManager getSourceManager() {
        return sourceManager;
    }

    public ControllerManager getControllerManager() {
        return controllerManager;
    }

    public TextureHolder getTextureHolder() {
        return textureHolder;
    }

    /**
     * The screen builds its layers at the default viewport size and supplies the layer list the
     * base renderer draws.
     */
    @Override
    public List<RenderLayer> initLayers() {
        renderScreen.build(mDefaultViewportWidth, mDefaultViewportHeight);
        return renderScreen.getRenderLayers(this);
    }

    /**
     * Sphere visibility is switched only once the model has been built and is a 3D model, so flat
     * models never look up the named spheres.
     */
    @Override
    public void onRenderBefore(int index, RenderLayer layer) {
        renderScreen.onRenderBefore(index, layer, renderModel.getCamera());
        // Cameras of type OrthographicCamera keep their own size. Other cameras are resized to each layer.
        if (!(renderModel.getCamera() instanceof OrthographicCamera)) {
            renderModel.getCamera().setProjectionMatrix((int) layer.getWidth(), (int) layer.getHeight());
        }
        if (renderModel.hasBuild() && renderModel.is3DModel()) {
            selectSphere(index);
        }
    }

    @Override
    public void onRenderAfter(int index, RenderLayer layer) {
        renderScreen.onRenderAfter(index, layer, renderModel.getCamera());
    }

    /**
     * Layer 1 shows sphere.1. Every other index shows sphere.0. For example, with three layers,
     * layers 0 and 2 draw sphere.0 and layer 1 draws sphere.1.
     */
    private void selectSphere(int index) {
        if (index == 0) {
            renderModel.getChildByName("sphere.0").setVisible(true);
            renderModel.getChildByName("sphere.1").setVisible(false);
        } else if (index == 1) {
            renderModel.getChildByName("sphere.0").setVisible(false);
            renderModel.getChildByName("sphere.1").setVisible(true);
        } else {
            renderModel.getChildByName("sphere.0").setVisible(true);
            renderModel.getChildByName("sphere.1").setVisible(false);
        }
    }

    /**
     * Gyro data reaches the controllers and the streaming texture is updated before super.onRender
     * draws. The menu update and the after-listener then see the frame that was just drawn.
     */
    @Override
    protected void onRender(long startTime, double timeStamp) {
        if (renderListener != null) {
            renderListener.onRenderBefore();
        }
        if (controllerManager != null) {
            controllerManager.dispatchMessage(2, textureHolder.getPlayerDelegate().getGyro());
        }
        if (textureHolder != null) {
            textureHolder.updateStreamingTexture();
        }
        super.onRender(startTime, timeStamp);
        if (menuManager != null) {
            menuManager.onRender(renderModel);
        }
        if (renderListener != null) {
            renderListener.onRenderAfter();
        }
    }

    /* 截屏方法 */
    public boolean captureScreen(final CaptureConfig config) {
        // Runs on the GL thread and renders the scene offscreen at the viewport size divided by
        // the scale. For example, a 1080x1920 viewport with scale 2 gives a 540x960 target.
        return internalOfferTask(new org.rajawali3d.renderer.AFrameTask() {
            @Override
            protected void doTask() {
                int rtWidth = Insta360PanoRenderer.this.mDefaultViewportWidth / config.getScale();
                int rtHeight = Insta360PanoRenderer.this.mDefaultViewportHeight / config.getScale();
                Log.i("dev", "rtWidth:" + rtWidth + " rtHeight:" + rtHeight);
                org.rajawali3d.renderer.RenderTarget rt = new org.rajawali3d.renderer.RenderTarget(
                        "rt_capture_" + config.hashCode(), rtWidth, rtHeight, 0, 0,
                        false, false, GLES20.GL_TEXTURE_2D, config.getConfig(),
                        org.rajawali3d.materials.textures.ATexture.FilterType.LINEAR, org.rajawali3d.materials.textures.ATexture.WrapType.CLAMP);
                rt.create();
                Insta360PanoRenderer.this.mRenderTargets.add(rt);

                //render
                GLES20.glViewport(0, 0, rtWidth, rtHeight);
                // The scene is drawn into the target with time 0. The target is then bound so that
                // the pixel read comes from it.
                renderModelScene.render(0L, 0.0, rt, null);
                rt.bind();
                //read capture
                int x = config.getX() / config.getScale();
                int y = config.getY() / config.getScale();
                int width = config.getWidth() / config.getScale();
                int height = config.getHeight() / config.getScale();
                Log.i("dev", "x:" + x + " y:" + y + " width:" + width + " height:" + height);

                // Turns a y counted from the top into the bottom-based row that GL reads from. For
                // example, with rtHeight 960, height 200 and y 100, the read starts at row 660. A
                // negative result is clamped to 0.
                y = rtHeight - height - y >= 0 ? rtHeight - height - y : 0;
                Bitmap bitmap = org.rajawali3d.util.ScreenGrab.getPixelsFromBuffer(x, y, width, height);
                rt.unbind();

                //blur screen
                Bitmap blurBitmap;
                if (config.isNeedBlur()) {
                    blurBitmap = BlurUtil.blur(Insta360PanoRenderer.this.mContext, bitmap, config.getRadius());
                    // The blur may return the same bitmap. The original is recycled only when a
                    // different bitmap came back, so the one handed to the callback is never
                    // recycled here.
                    if (!bitmap.equals(blurBitmap)) {
                        bitmap.recycle();
                    }
                } else {
                    blurBitmap = bitmap;
                }

                if (config.getCallback() != null) {
                    config.getCallback().onCapture(blurBitmap);
                }

                // The target is kept in mRenderTargets only while this capture renders into it.
                Insta360PanoRenderer.this.mRenderTargets.remove(rt);
                rt.remove();

            }
        });
    }

    /**
     * Adds an extra model that shares the current texture and is built from the source read at
     * call time. The renderModel field does not change, so strategies and sphere selection still
     * act only on the main model.
     */
    public boolean addRenderModel(final RenderModel model) {
        final DataSource source = sourceManager.getCurrentSource();
        return internalOfferTask(new org.rajawali3d.renderer.AFrameTask() {
            @Override
            protected void doTask() {
                ArLog.d("dev_test", "addRenderModel begin:" + Thread.currentThread().getName());
                model.buildModel(Insta360PanoRenderer.this.getId(), source);
                model.updateTexture(textureHolder.getTexture());
                renderModelScene.addChild(model);
                renderModelScene.reload();
                ArLog.d("dev_test", "addRenderModel end:" + Thread.currentThread().getName());
            }
        });

    }

    /**
     * The new model is built and textured before the swap so that the scene is never left without
     * a model. The strategy is applied again to the new model's camera. The callback runs before
     * the old model is destroyed, and any failure while destroying is swallowed.
     */
    private void doReplaceRenderModel(final RenderModel model, final Callback callback) {
        final DataSource source = sourceManager.getCurrentSource();
        internalOfferTask(new org.rajawali3d.renderer.AFrameTask() {
            @Override
            protected void doTask() {
                ArLog.d("dev_test", "replaceRenderModel begin:" + Thread.currentThread().getName());
                model.buildModel(Insta360PanoRenderer.this.getId(), source);
                model.updateTexture(textureHolder.getTexture());
                RenderModel old = renderModel;
                renderModelScene.removeChild(renderModel);
                renderModel = model;
                renderModelScene.addChild(renderModel);
                applyRenderEffectStrategy(renderEffectStrategy);
                renderModelScene.reload();
                if (callback != null) {
                    callback.callback();
                }
                if (old != null) {
                    try {
                        old.destroy();
                    } catch (Throwable e) {

                    }
                }
                ArLog.d("dev_test", "replaceRenderModel end:" + Thread.currentThread().getName());

            }
        });
    }

    public void replaceRenderModel(final RenderModel model, final Callback callback) {
        // Before the first load, the replacement waits on a separate thread for the permit
        // released by loadSource. Each waiting thread takes the permit and releases it again for
        // the next one. An interrupt still goes on to replace the model.
        if (!sourceReady) {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        loadSemaphore.acquire();
                        loadSemaphore.release();
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                    doReplaceRenderModel(model, callback);
                }
            }).start();
        } else {
            doReplaceRenderModel(model, callback);
        }
    }

    /**
     * Returns the controller's first holder, or null when the controller, its holder array, or the
     * array's first slot is missing.
     */
    private org.rajawali3d.ATransformable3D getControllerHolder(IPanoController controller) {
        return controller == null || controller.getHolders() == null || controller.getHolders().length <= 0 ? null : controller.getHolders()[0];
    }

    /**
     * Chooses what a strategy rotates. With only the gesture controller, it is the gesture holder.
     * With only the head tracker, there is none. With both, it is the gesture holder only while
     * the head tracker is disabled. With neither, it is the model itself. controllerManager must
     * not be null.
     */
    private org.rajawali3d.ATransformable3D getActiveHolder() {
        org.rajawali3d.ATransformable3D holder = null;
        RenderModel model = renderModel;
        IPanoController gestureController = controllerManager.getControllerByTag(GestureController.class.getSimpleName());
        IPanoController headController = controllerManager.getControllerByTag(HeadTrackerController.class.getSimpleName());
        if (gestureController != null && headController == null) {
            holder = getControllerHolder(gestureController);
        } else if (gestureController == null && headController != null) {
            // no holder when only the head tracker is present
        } else if (gestureController != null && headController != null) {
            if (gestureController.isEnabled() && !headController.isEnabled()) {
                holder = getControllerHolder(gestureController);
            } else if (!gestureController.isEnabled() && !headController.isEnabled()) {
                holder = getControllerHolder(gestureController);
            }
        } else {
            holder = model;
        }
        return holder;
    }

    /**
     * With no current strategy this falls back to the immediate path. Otherwise any running
     * animation is stopped, and a new one moves from the current orientation, FOV and distance to
     * the strategy's values.
     */
    public void setRenderEffectStrategyWithAnimation(final IRenderEffectStrategy strategy) {
        ArLog.d("dev_test", "setRenderEffectStrategyWithAnimation:" + Thread.currentThread().getName());
        if (renderEffectStrategy != null) {
            if (strategyAnimator != null) {
                strategyAnimator.stop();
                strategyAnimator = null;
            }

            org.rajawali3d.math.Quaternion target = new org.rajawali3d.math.Quaternion();
            org.rajawali3d.math.Quaternion initOrientation = new org.rajawali3d.math.Quaternion();
            final org.rajawali3d.ATransformable3D holder = getActiveHolder();
            // With no active holder both orientations stay identity, so only FOV and distance are
            // animated.
            if (holder != null) {
                initOrientation = holder.getOrientation();
                target = strategy.changeDefaultOrientation(initOrientation);
            }

            strategyAnimator = new OrientationAnimator(
                    textureHolder.getPlayerDelegate(),
                    initOrientation, renderModel.getCamera().getFieldOfView(),
                    renderModel.getCamera().getZ(),
                    target,
                    strategy.getFov(renderScreen.getScreenType()),
                    strategy.getCameraDistance(renderScreen.getScreenType()),
                    new OrientationAnimator.OrientationUpdateListener() {
                        @Override
                        public void onOrientationUpdate(final double fov, final double distance, final org.rajawali3d.math.Quaternion orientation) {
                            // Each animation step is queued as a frame task, so the camera and
                            // holder change only on the render thread.
                            org.rajawali3d.renderer.AFrameTask updateTask = new org.rajawali3d.renderer.AFrameTask() {
                                @Override
                                protected void doTask() {
                                    renderModel.getCamera().setFieldOfView(fov);
                                    renderModel.getCamera().setZ(distance);
                                    if (holder != null) {
                                        holder.setOrientation(orientation);
                                    }
                                }
                            };
                            Insta360PanoRenderer.this.internalOfferTask(updateTask);
                        }
                    });
            // The controllers are disabled while the animation runs so that user input does not
            // fight it. They are enabled again on end and on cancel.
            strategyAnimator.setExternalListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animation) {
                    if (controllerManager != null) {
                        controllerManager.setEnabled(false);
                    }
                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    if (controllerManager != null) {
                        controllerManager.setEnabled(true);
                    }
                }

                @Override
                public void onAnimationCancel(Animator animation) {
                    if (controllerManager != null) {
                        controllerManager.setEnabled(true);
                    }
                }

                @Override
                public void onAnimationRepeat(Animator animation) {

                }
            });
            strategyAnimator.start();

            // The field takes the new strategy right after the animation starts, so
            // getRenderEffectStrategy returns the target before the animation finishes.
            renderEffectStrategy = strategy;
        } else {
            setRenderEffectStrategy(strategy);
        }
    }

    public IRenderEffectStrategy getRenderEffectStrategy() {
        return renderEffectStrategy;
    }

    /**
     * Applies the strategy at once on the calling thread. It needs a non-null strategy, model,
     * screen and controller manager.
     */
    private void applyRenderEffectStrategy(IRenderEffectStrategy strategy) {
        renderEffectStrategy = strategy;
        renderModel.getCamera().setFieldOfView(renderEffectStrategy.getFov(renderScreen.getScreenType()));
        renderModel.getCamera().setZ(renderEffectStrategy.getCameraDistance(renderScreen.getScreenType()));
        final org.rajawali3d.ATransformable3D holder = getActiveHolder();
        if (holder != null) {
            holder.setOrientation(renderEffectStrategy.changeDefaultOrientation(holder.getOrientation()));
        }
    }

    /**
     * The field is updated at once, but the task reads the field when it runs. If another strategy
     * is set before the task runs, the later one is applied by both tasks.
     */
    public void setRenderEffectStrategy(final IRenderEffectStrategy strategy) {

        ArLog.d("dev_test", "setRenderEffectStrategy:" + Thread.currentThread().getName());

        renderEffectStrategy = strategy;
        internalOfferTask(new org.rajawali3d.renderer.AFrameTask() {
            @Override
            protected void doTask() {
                renderModel.getCamera().setFieldOfView(renderEffectStrategy.getFov(renderScreen.getScreenType()));
                renderModel.getCamera().setZ(renderEffectStrategy.getCameraDistance(renderScreen.getScreenType()));
                final org.rajawali3d.ATransformable3D holder = getActiveHolder();
                if (holder != null) {
                    holder.setOrientation(renderEffectStrategy.changeDefaultOrientation(holder.getOrientation()));
                }
            }
        });
    }

    public BaseScreen getRenderScreen() {
        return renderScreen;
    }

    public MenuManager getMenuManager() {
        return menuManager;
    }

    /**
     * The base renderer is destroyed first. Then the managers, the screen and the menu are
     * released and their fields cleared, so the many members that use these fields cannot be used
     * after this.
     */
    @Override
    public void onDestroy() {
        ArLog.d("dev_test", "onDestroy:" + Thread.currentThread().getName());
        super.onDestroy();
        sourceManager.release();
        sourceManager = null;
        controllerManager.release();
        controllerManager = null;
        playerFactory = null;
        renderEffectStrategy = null;
        renderScreen.release();
        renderScreen = null;
        if (strategyAnimator != null) {
            strategyAnimator.stop();
        }
        strategyAnimator = null;
        frameAvailableListener = null;
        menuManager.destroy();
        menuManager = null;
    }

    public void setOnRenderListener(OnRenderListener listener) {
        renderListener = listener;
    }

    /**
     * onRenderBefore and onRenderAfter bracket each frame on the render thread. The size callback
     * comes after the base renderer has taken the new size.
     */
    public interface OnRenderListener {
        void onRenderBefore();

        void onRenderSurfaceSizeChanged(int width, int heigth);

        void onRenderAfter();
    }
}
