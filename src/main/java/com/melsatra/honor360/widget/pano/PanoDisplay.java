/*
 * Hosts a PanoramaView and drives a panorama renderer from it. initPano builds the renderer from
 * factory methods that subclasses override (effect strategy, player factory, render model,
 * screen), then adds a gesture controller and a filter helper; playSource throws until this has
 * run. playSource may swap the render model when the source's loaded state changes, then starts
 * the source, applies orientation from the extra data stored under the source path, adds or
 * removes the logo sticker and restores saved filters. Pause, resume and destroy are forwarded to
 * the renderer and its player delegate, and after destroy the renderer is null.
 */
package com.melsatra.honor360.widget.pano;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.melsatra.honor360.R;
import com.melsatra.honor360.app.AppValue;
import com.melsatra.honor360.event.ResumeFilterEvent;
import com.melsatra.honor360.log.Logger;
import com.melsatra.honor360.service.work.WorkLogoManager;
import com.melsatra.honor360.service.work.filter.beautify.BeautifyFilter;
import com.melsatra.honor360.service.work.filter.beautify.BeautifyFilterManager;
import com.melsatra.honor360.service.work.filter.style.StyleFilter;
import com.melsatra.honor360.service.work.filter.style.StyleFilterManager;
import com.melsatra.honor360.ui.base.LayoutId;
import com.melsatra.honor360.ui.base.LayoutInjector;
import com.melsatra.honor360.ui.common.FilterRenderingHelper;
import com.melsatra.insta360.arutils.source.DataSource;
import com.melsatra.insta360.arutils.utils.Callback;
import com.melsatra.insta360.arutils.utils.ExtraDataOperator;
import com.melsatra.insta360.arutils.utils.ExtraDataOperator.Data;
import com.melsatra.insta360.sdk.render.controller.GestureController;
import com.melsatra.insta360.sdk.render.controller.gyro.CImageGyroController;
import com.melsatra.insta360.sdk.render.player.IPlayerFactory;
import com.melsatra.insta360.sdk.render.player.PlayerDelegate;
import com.melsatra.insta360.sdk.render.renderer.Insta360PanoRenderer;
import com.melsatra.insta360.sdk.render.renderer.model.RenderModel;
import com.melsatra.insta360.sdk.render.renderer.model.SphericalModel;
import com.melsatra.insta360.sdk.render.renderer.model.SphericalStitchModel;
import com.melsatra.insta360.sdk.render.renderer.model.sticker.ISticker;
import com.melsatra.insta360.sdk.render.renderer.model.sticker.StickerFactory;
import com.melsatra.insta360.sdk.render.renderer.screen.BaseScreen;
import com.melsatra.insta360.sdk.render.renderer.screen.SingleScreen;
import com.melsatra.insta360.sdk.render.renderer.strategy.FishEyeStrategy;
import com.melsatra.insta360.sdk.render.renderer.strategy.IRenderEffectStrategy;
import com.melsatra.insta360.sdk.render.source.OnLoadSourceListener;
import com.melsatra.insta360.sdk.render.view.PanoramaView;

import org.greenrobot.eventbus.EventBus;
import org.rajawali3d.Object3D;
import com.melsatra.insta360.sdk.render.player.IPlayer;

@LayoutId(R.layout.widget_pano_full_display)
public class PanoDisplay extends FrameLayout implements IPlayer.OnPreparedListener {

    public static final Logger logger = Logger.getLogger(PanoDisplay.class);

    protected Insta360PanoRenderer renderer;
    protected GestureController gestureController;
    protected IRenderEffectStrategy effectStrategy;
    protected RenderModel renderModel;
    protected BaseScreen screen;
    /**
     * Only declared here; playback goes through playerDelegate, which initRenderer takes from the
     * renderer.
     */
    protected IPlayer mediaPlayer;
    protected PlayerDelegate playerDelegate;

    private IPlayerFactory playerFactory;

    /**
     * Set by initPano; playSource throws while it is false.
     */
    protected boolean initialized;
    /**
     * Read by createRenderModel, so it must be set before setupRenderer runs.
     */
    protected boolean stitchEnabled;
    protected Context context;
    protected FilterRenderingHelper filterHelper;

    @Bind(R.id.panoramaView)
    PanoramaView panoramaView;

    protected DataSource currentSource;

    /**
     * Only declared here; it is never read or set in this class.
     */
    private int rotationDegree;
    /**
     * Set once the logo has been appended in applySource, so logo-once subclasses do not append it
     * again.
     */
    private boolean logoSet;

    public PanoDisplay(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        LayoutInjector.injectView(this);
        // bind runs after injectView because it looks panoramaView up by id in the view hierarchy.
        ButterKnife.bind(this);
    }

    public void initPano(boolean stitchEnable) {
        this.stitchEnabled = stitchEnable;
        // The flag is stored first because setupRenderer reads it through createRenderModel.
        setupRenderer();
        initialized = true;
    }

    protected void setupRenderer() {
        panoramaView.setFrameRate(getFrameRate());
        // render when dirty
        panoramaView.setRenderMode(0);

        // The renderer must exist before it is handed to the view, and initGestureController needs
        // the render model it creates.
        initRenderer();
        panoramaView.setRenderer(renderer);

        initGestureController();
        filterHelper = new FilterRenderingHelper(renderer);
    }

    protected void initRenderer() {
        // The renderer is constructed before the factory methods because createRenderModel and
        // createScreen use renderer.getId().
        renderer = new Insta360PanoRenderer(context);
        effectStrategy = createEffectStrategy();
        IPlayerFactory playerFactory = createPlayerFactory();
        renderModel = createRenderModel();
        screen = createScreen();
        renderer.init(effectStrategy, playerFactory, renderModel, screen);
        playerDelegate = renderer.getTextureHolder().getPlayerDelegate();
        // Routes prepared events to onPrepared, which subclasses override to change playback.
        playerDelegate.setOnPreparedListener(this);
    }

    @Override
    public void onPrepared(IPlayer player) {
        // By default a prepared clip loops and starts at once.
        player.setLooping(true);
        player.start();
    }

    protected void initGestureController() {
        // The controller moves the render model's camera; replaceModelForSource retargets it when
        // the model is swapped.
        gestureController = new GestureController(context, renderModel.getCamera());
        gestureController.setHolders(renderModel);
        gestureController.setEnabled(true);

        // Registered under the controller's simple class name.
        renderer.getControllerManager().addController(GestureController.class.getSimpleName(), gestureController);
    }

    // subclasses override to change the render effect; fisheye by default
    protected IRenderEffectStrategy createEffectStrategy() {
        return new FishEyeStrategy();
    }

    protected IPlayerFactory createPlayerFactory() {
        return new IPlayerFactory.DefaultPlayerFactory(IPlayerFactory.DefaultPlayerFactory.TYPE_ARPLAYER);
    }

    protected RenderModel createRenderModel() {
        // stitchEnabled picks the model; replaceModelForSource later chooses by the source's
        // loaded state instead.
        return stitchEnabled ? new SphericalStitchModel(renderer.getId()) : new SphericalModel(renderer.getId());
    }

    protected BaseScreen createScreen() {
        return new SingleScreen();
    }

    protected double getFrameRate() {
        return 60;
    }

    public void setOnLoadSourceListener(OnLoadSourceListener listener) {
        renderer.getSourceManager().setOnLoadSourceListener(listener);
    }

    public void playSource(DataSource source) {
        if (!initialized) {
            throw new RuntimeException("Please initPano first !");
        }
        // The old model is captured before any swap so applySource can remove the logo from it.
        final RenderModel previous = renderModel;
        // swap the render model when the source kind changes
        if (isSourceChanged(source)) {
            renderModel.setVisible(false);
            // The old model is hidden first, and applySource runs in the callback once the
            // replacement is in place.
            renderModel = replaceModelForSource(source, new Callback() {
                @Override
                public void callback() {
                    applySource(previous, source);
                }
            });
        } else {
            applySource(previous, source);
        }
        // Set immediately, before a deferred applySource runs, so the next call compares against
        // this source.
        currentSource = source;
    }

    private void applySource(RenderModel mPrevious, DataSource source) {
        logger.d("PanoDisplay foo");
        // The source is started first because getExtraData reads the renderer's current source.
        renderer.getSourceManager().start(source);
        applyOrientation();
        if (supportsLogoSwap()) {
            logger.d("PanoDisplay onlyAllowOnceForLogo " + isLogoOnlyOnce());
            logger.d("PanoDisplay logoAlreadySet " + logoSet);
            // In the base class (isLogoOnlyOnce false) nothing is appended here; the logo then
            // comes only from resetLogo or addLogoSticker. When the flag is true, the logo is
            // appended for the first source only.
            if (isLogoOnlyOnce() && !logoSet) {
                appendLogo(mPrevious, renderModel);
                logoSet = true;
            }
        } else {
            // When logo swapping is off, the logo is removed from the previous model.
            removeLogo(mPrevious);
        }
        if (shouldResumeFilters()) {
            resumeFilters();
        }
    }

    private boolean isSourceChanged(DataSource source) {
        // False on the first call, when currentSource is null; true only when the loaded states
        // differ, e.g. true for the old source and false for the new one.
        return currentSource != null && currentSource.isLoaded() != source.isLoaded();
    }

    protected RenderModel replaceModelForSource(DataSource source, Callback callback) {
        RenderModel replacement;
        if (source.isLoaded()) {
            // Loaded sources get the stitch model and others the plain spherical model.
            replacement = new SphericalStitchModel(renderer.getId());
        } else {
            replacement = new SphericalModel(renderer.getId());
        }
        // The callback is passed on to the renderer, which runs it for the replacement.
        renderer.replaceRenderModel(replacement, callback);
        // The gesture controller is retargeted to the new model and its camera.
        gestureController.setHolders(replacement);
        gestureController.setCamera(replacement.getCamera());
        return replacement;
    }

    protected boolean supportsLogoSwap() {
        return true;
    }

    protected boolean isLogoOnlyOnce() {
        return false;
    }

    private String getLogoStickerName() {
        // Including the renderer id keeps the sticker name per renderer, so removeLogo finds what
        // addLogoSticker added.
        return "logo_" + renderer.getId();
    }

    protected void removeLogo(RenderModel mPrevious) {
        logger.d("removeLogo");
        // remove old logo sticker child
        String logoName = getLogoStickerName();
        // The sticker entry is removed first; the matching child object, if any, is destroyed
        // later in a renderer task.
        mPrevious.getStickerManager().removeSticker(logoName);
        final Object3D logo = mPrevious.getChildByName(logoName);
        if (logo != null) {
            renderer.internalOfferTask(new Runnable() {
                @Override
                public void run() {
                    logo.destroy();
                }
            });
        }
    }

    public void addLogoSticker(RenderModel renderModel) {
        logger.d("addLogoSticker");
        Integer logoRes = WorkLogoManager.getInstance().getSelectedLogoRes();
        String id = getLogoStickerName();
        // Nothing is added when no logo is selected.
        if (logoRes != null) {
            ISticker sticker = StickerFactory.createByAngle(getContext(), renderer.getId(), id, logoRes.intValue(),
                    45.0, org.rajawali3d.math.vector.Vector3.NEG_Y, 90.0F);
            // The sticker is registered under the renderer-based name that removeLogo looks for.
            renderModel.getStickerManager().addSticker(id, sticker);
        }
    }

    protected void appendLogo(RenderModel mPrevious, RenderModel renderModel) {
        logger.d("appendLogo");
        // The old model's logo is removed before the selected logo is added to the new model; both
        // may be the same model.
        removeLogo(mPrevious);
        addLogoSticker(renderModel);
    }

    protected Data getExtraData() {
        String path = renderer.getSourceManager().getCurrentSource().getData().toString();
        // Extra data is stored under the string form of the current source data, and the result
        // may be null.
        Data data = ExtraDataOperator.getInstace().getData(path);
        return data;
    }

    protected void applyOrientation() {
        ExtraDataOperator.Data extraData = getExtraData();
        // The gyro post matrix is applied only when the orientation-fix setting is non-empty and
        // extra data exists.
        if (AppValue.notEmpty("SETTING_ORIENTATION_FIX")
                && extraData != null) {
            applyGyroPostMatrix(extraData);
        }
        // Called even when extraData is null; the base applyManualFix checks for that itself.
        applyManualFix(extraData);
    }

    protected void applyGyroPostMatrix(Data data) {
        CImageGyroController gyroController = new CImageGyroController(data.getInfo().getGyro().getGyro());
        // The stored gyro reading becomes the model's post matrix, set on the GL thread.
        renderModel.setPostMatrixOnGLThread(renderer, gyroController.getGyroQuaternion().toRotationMatrix());
    }

    protected void applyManualFix(Data extraData) {
        logger.d("extraData", extraData);
        if (extraData != null) {
            logger.d("extraData --- ", extraData.getExtraData());
            logger.d("getEuler --- ", extraData.getExtraData().getEuler());
        }
        // Skipped when there is no extra data or no saved Euler angles.
        if (extraData != null && extraData.getExtraData().getEuler() != null) {
            org.rajawali3d.math.Matrix4 inverseMatrix = GestureController.getMatrixFromEuler(extraData.getExtraData().getEuler());
            // The saved angles become the model's pre matrix on the GL thread, leaving the gyro
            // post matrix untouched.
            renderModel.setPreMatrixOnGLThread(renderer, inverseMatrix);
            logger.d("useManualFix");
        }
    }

    protected boolean shouldResumeFilters() {
        return true;
    }

    protected void resumeFilters() {
        Data extraData = getExtraData();
        // Nothing is restored when the source has no extra data.
        if (extraData != null) {
            Data.ExtraData extra = extraData.getExtraData();
            if (extra != null) {
                String beName = extra.getBefilter();
                String stName = extra.getFilter();
                BeautifyFilter beautifyFilter = BeautifyFilterManager.getInstance().findByName(beName);
                StyleFilter styleFilter = StyleFilterManager.getInstance().findByName(stName);
                logger.d("resumeFilters beautifyFilter ", beautifyFilter.getFilterName());
                logger.d("resumeFilters styleFilter ", styleFilter.getFilterName());
                // The stored beauty and style filter names are looked up and both GPU filters are
                // set in one call.
                filterHelper.setBeautyAndFilter(beautifyFilter.getGPUFilter(context), styleFilter.getGPUFilter(context));
                // One ResumeFilterEvent is posted for each filter restored.
                EventBus.getDefault().post(new ResumeFilterEvent(beautifyFilter));
                EventBus.getDefault().post(new ResumeFilterEvent(styleFilter));
            }
        }
    }

    public Insta360PanoRenderer getPanoRenderer() {
        return renderer;
    }

    public void onContextPause() {
        // The renderer is null after onContextDestroy, so pause and resume then do nothing.
        if (renderer != null) {
            renderer.pause();
            if (renderer.getTextureHolder().getPlayerDelegate() != null) {
                renderer.getTextureHolder().getPlayerDelegate().pause();
            }
        }
    }

    public void onContextResume() {
        if (renderer != null) {
            renderer.resume();
            if (renderer.getTextureHolder().getPlayerDelegate() != null) {
                renderer.getTextureHolder().getPlayerDelegate().resume();
            }
        }
    }

    public void onContextDestroy() {
        if (renderer != null) {
            renderer.onDestroy();
            // Cleared so later pause and resume calls skip the destroyed renderer.
            renderer = null;
        }
    }

    public void setPerspective(IRenderEffectStrategy strategy) {
        // Switches the effect strategy with an animation instead of setting it directly.
        renderer.setRenderEffectStrategyWithAnimation(strategy);
    }

    public PlayerDelegate getPlayerDelegate() {
        return renderer.getTextureHolder().getPlayerDelegate();
    }

    public void resetLogo() {
        // The same model is given as both old and new, so the current logo is replaced with the
        // one now selected.
        appendLogo(renderModel, renderModel);
    }


}
