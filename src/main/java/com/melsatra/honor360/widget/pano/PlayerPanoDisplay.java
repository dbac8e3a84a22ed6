/*
 * Panoramic video player view that adds player-state events, tap and progress callbacks, a head
 * tracker, VR split-screen switching and gyro correction to the shared pano display. setupRenderer
 * hooks the player delegate, so playback changes are posted on the EventBus and progress reaches
 * the registered listener. initGestureController creates the gesture controller and a disabled
 * head tracker. replaceModelForSource later rebinds both to each new render model, so both must
 * exist before a source is swapped in. switchVR and toggleHeadTrackerController both go through
 * setHeadTrackerControllerEnabled, which keeps drag-pitch and head tracking from acting together.
 */
package com.melsatra.honor360.widget.pano;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;

import com.melsatra.honor360.R;
import com.melsatra.honor360.event.PlayerPauseEvent;
import com.melsatra.honor360.event.PlayerResumeEvent;
import com.melsatra.honor360.service.work.filter.beautify.BeautifyFilter;
import com.melsatra.honor360.service.work.filter.style.StyleFilter;
import com.melsatra.honor360.ui.base.LayoutId;
import com.melsatra.insta360.arutils.source.DataSource;
import com.melsatra.insta360.arutils.utils.Callback;
import com.melsatra.insta360.arutils.utils.ExtraDataOperator;
import com.melsatra.insta360.sdk.render.controller.GestureController;
import com.melsatra.insta360.sdk.render.controller.HeadTrackerController;
import com.melsatra.insta360.sdk.render.controller.gyro.CImageGyroController;
import com.melsatra.insta360.sdk.render.renderer.model.RenderModel;
import com.melsatra.insta360.sdk.render.renderer.model.SphericalModel;
import com.melsatra.insta360.sdk.render.renderer.model.SphericalStitchModel;
import com.melsatra.insta360.sdk.render.renderer.screen.BaseScreen;
import com.melsatra.insta360.sdk.render.renderer.screen.DoubleScreen;
import com.melsatra.insta360.sdk.render.renderer.strategy.FishEyeStrategy;
import com.melsatra.insta360.sdk.render.renderer.strategy.IRenderEffectStrategy;

import org.greenrobot.eventbus.EventBus;
import com.melsatra.insta360.sdk.render.player.IPlayer;

@LayoutId(R.layout.widget_pano_full_display)
public class PlayerPanoDisplay extends PanoDisplay {

    /**
     * Created in initGestureController from the view's context cast to Activity, so this view must
     * live in an Activity.
     */
    private HeadTrackerController headTrackerController;

    /**
     * Head-tracker state saved when VR opens and restored when it closes; it stays false until
     * switchVR(true) has run once.
     */
    private boolean headTrackerWasEnabled;

    /**
     * Optional; each callback checks it for null, so events that arrive before
     * setPanoDisplayListener are dropped.
     */
    private PlayerPanoDisplayListener displayListener;

    public PlayerPanoDisplay(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void setupRenderer() {
        super.setupRenderer();
        // Paused and stopped both map to PlayerPauseEvent, so subscribers cannot tell them apart;
        // progress goes only to the display listener, not to the bus.
        playerDelegate.setOnStateChangedListener(new IPlayer.OnStateChangedListener() {
            @Override
            public void onPlaying() {
                EventBus.getDefault().post(new PlayerResumeEvent());
            }

            @Override
            public void onPaused() {
                EventBus.getDefault().post(new PlayerPauseEvent());
            }

            @Override
            public void onStopped() {
                EventBus.getDefault().post(new PlayerPauseEvent());
            }

            @Override
            public void onPositionChanged(long position, long totalDutation) {
                if (displayListener != null) {
                    displayListener.onVideoProgressChanged(position, totalDutation);
                }
            }
        });
    }

    @Override
    protected IRenderEffectStrategy createEffectStrategy() {
        // Fish-eye effect with fixed parameters that are passed straight to the strategy and not
        // computed here.
        return new FishEyeStrategy(-1.0, -1.0, 130.0, -1.0);
    }

    @Override
    protected void initGestureController() {
        // The gesture controller drives the current model's camera and rotates only its first
        // layer, while the head tracker below is given the whole model.
        gestureController = new GestureController(context, renderModel.getCamera());
        gestureController.setHolders(renderModel.getLayerAt(0));
        gestureController.setEnabled(true);
        renderer.getControllerManager().addController(GestureController.class.getSimpleName(), gestureController);

        // Gesture
        gestureController.setOnGestureListener(new GestureDetector.OnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                return false;
            }

            @Override
            public void onShowPress(MotionEvent e) {

            }

            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                if (displayListener != null) {
                    displayListener.onTapUp();
                }
                return true;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                return false;
            }

            @Override
            public void onLongPress(MotionEvent e) {

            }

            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                return false;
            }
        });

        headTrackerController = new HeadTrackerController((Activity) getContext());
        // Starts disabled, so drags control the view until VR or toggleHeadTrackerController
        // enables it.
        headTrackerController.setEnabled(false);
        renderer.getControllerManager().addController(HeadTrackerController.class.getSimpleName(), headTrackerController);
        headTrackerController.setHolders(renderModel);
    }

    @Override
    protected BaseScreen createScreen() {
        // switchVR casts screen to DoubleScreen, so this override must keep returning one.
        return new DoubleScreen(true);
    }

    @Override
    protected boolean supportsLogoSwap() {
        return false;
    }

    @Override
    protected RenderModel replaceModelForSource(DataSource dataSource, Callback callback) {
        logger.d("changeProperModel", callback);
        RenderModel newModel;
        // A loaded source gets the stitching sphere model, otherwise a plain sphere; both are
        // built with the renderer's id.
        if (dataSource.isLoaded()) {
            newModel = new SphericalStitchModel(renderer.getId());
        } else {
            newModel = new SphericalModel(renderer.getId());
        }
        renderer.replaceRenderModel(newModel, callback);

        // After the swap both controllers still point at the old model's layer and camera, so they
        // are rebound here; without this, drags and head motion would act on the discarded model.
        gestureController.setHolders(newModel.getLayerAt(0));
        gestureController.setCamera(newModel.getCamera());
        headTrackerController.setHolders(newModel);
        return newModel;
    }

    public void switchVR(boolean vrOpened) {
        DoubleScreen screen = (DoubleScreen) this.screen;

        if (vrOpened) {
            // Resetting the first layer to an identity quaternion drops any drag rotation, so head
            // tracking starts from a neutral view.
            renderer.getRenderModel().getLayerAt(0).setOrientation(new org.rajawali3d.math.Quaternion());
            screen.setSingleOnGLThread(false, renderer);
            // Saving before enabling lets closing VR restore the old state: tracker off, open VR
            // (saved false, now on), close VR, tracker off again.
            headTrackerWasEnabled = headTrackerController.isEnabled();
            setHeadTrackerControllerEnabled(true);
        } else {
            screen.setSingleOnGLThread(true, renderer);
            setHeadTrackerControllerEnabled(headTrackerWasEnabled);
        }
    }

    public boolean toggleHeadTrackerController() {
        // Returns the new state, e.g. true when the tracker was off and is now on.
        boolean enabled = !headTrackerController.isEnabled();
        setHeadTrackerControllerEnabled(enabled);
        return enabled;
    }

    private void setHeadTrackerControllerEnabled(boolean enabled) {
        // Each branch resets the holders of the controller that gives up control: enabling resets
        // the gesture holders, disabling resets the head tracker's.
        if (enabled) {
            //禁用垂直
            gestureController.setVerticalEnabled(false);
            headTrackerController.setEnabled(true);
            gestureController.resetHolders();
        } else {
            //启用垂直
            gestureController.setVerticalEnabled(true);
            headTrackerController.setEnabled(false);
            headTrackerController.resetHolders();
        }
    }

    public void updateManualFixInfo() {
        // Extra data is read again on each call, so a changed manual fix reaches the view.
        ExtraDataOperator.Data data = getExtraData();
        applyManualFix(data);
    }

    public void updateFilters(BeautifyFilter beautifyFilter, StyleFilter styleFilter) {
        // Both filters are required; each becomes its GPU filter with this view's context, and the
        // two are handed to the filter helper together.
        filterHelper.setBeautyAndFilter(beautifyFilter.getGPUFilter(context), styleFilter.getGPUFilter(context));
    }

    public void setPanoDisplayListener(PlayerPanoDisplayListener listener) {
        this.displayListener = listener;
    }

    public void setGyroEnabled(boolean enabled) {
        // Disabling replaces the post matrix with a new default Matrix4, and enabling builds a
        // rotation from the source's gyro data; both are set on the GL thread.
        if (!enabled) {
            renderModel.setPostMatrixOnGLThread(renderer, new org.rajawali3d.math.Matrix4());
        } else {
            ExtraDataOperator.Data data = getExtraData();
            // Gyro data is turned into a quaternion by the controller and then into a rotation
            // matrix.
            CImageGyroController gyroController = new CImageGyroController(data.getInfo().getGyro().getGyro());
            org.rajawali3d.math.Matrix4 gyroMatrix = gyroController.getGyroQuaternion().toRotationMatrix();
            renderModel.setPostMatrixOnGLThread(renderer, gyroMatrix);
        }
    }

    public void setScreenOrientation(int orientation) {
        // Only the head tracker is told the screen orientation; the gesture controller is not.
        headTrackerController.setScreenOrientation(orientation);
    }

    public void attachLogo() {
        addLogoSticker(renderModel);
    }

    /**
     * Implemented by the host: onTapUp comes from single taps, and onVideoProgressChanged from the
     * player's position updates together with the total duration.
     */
    public interface PlayerPanoDisplayListener {
        public void onTapUp();

        public void onVideoProgressChanged(long currentDuration, long totalDuration);
    }
}
