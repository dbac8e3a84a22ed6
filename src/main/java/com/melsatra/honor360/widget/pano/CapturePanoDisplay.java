/*
 * Shows a live camera feed on a spherical model, with a planar strip drawn by a thumbnail screen
 * above the bottom of the view. The player factory hands out an adapter that stores the output
 * Surface and passes it to the AirCamera instance, while isPlaying reports the flag set through
 * setPlaying. Each playSource adds the planar model to the renderer and points the thumbnail
 * screen at the main model and the planar model. The strip's visibility is read from and written
 * back to the CAPTURE_THUMB_VISIBLE app setting. Orientation fixes and filter restoring from the
 * base class are switched off, and the logo is appended for the first source only.
 */
package com.melsatra.honor360.widget.pano;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.Surface;

import com.melsatra.honor360.R;
import com.melsatra.honor360.app.AppValue;
import com.melsatra.honor360.camera.AirCamera;
import com.melsatra.honor360.camera.SurfacePlayerAdapter;
import com.melsatra.honor360.ui.base.LayoutId;
import com.melsatra.honor360.util.DensityKit;
import com.melsatra.insta360.arutils.source.DataSource;
import com.melsatra.insta360.sdk.render.controller.HeadTrackerController;
import com.melsatra.insta360.sdk.render.player.IPlayerFactory;
import com.melsatra.insta360.sdk.render.player.PlayerCallback;
import com.melsatra.insta360.sdk.render.renderer.layer.RenderLayer;
import com.melsatra.insta360.sdk.render.renderer.model.PlanarLoopModel;
import com.melsatra.insta360.sdk.render.renderer.model.RenderModel;
import com.melsatra.insta360.sdk.render.renderer.model.SphericalModel;
import com.melsatra.insta360.sdk.render.renderer.screen.BaseScreen;
import com.melsatra.insta360.sdk.render.renderer.screen.ThumbnailScreen;

import com.melsatra.insta360.sdk.render.player.IPlayer;

@LayoutId(R.layout.widget_pano_full_display)
public class CapturePanoDisplay extends PanoDisplay {

    public static final int ANGLE = 50;

    /**
     * Reported by the player adapter's isPlaying and changed only through setPlaying, not taken
     * from the camera.
     */
    private boolean playing;
    private boolean thumbVisible;
    /**
     * Created in setupRenderer and added to the renderer on every playSource; the thumbnail screen
     * draws it in the strip.
     */
    private RenderModel planarModel;
    /**
     * Null until the thumbnail screen asks for a layer whose type starts with "thumbnail", so
     * toggleThumb and setThumbVisible do nothing before then.
     */
    private RenderLayer thumbLayer;
    private Surface surface;
    /**
     * Created in setupRenderer, so setRequestedOrientation needs initPano to have run first.
     */
    private HeadTrackerController headTracker;

    public CapturePanoDisplay(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setRequestedOrientation(int screenOrientation) {
        headTracker.setScreenOrientation(screenOrientation);
    }

    @Override
    protected void setupRenderer() {
        // super.setupRenderer builds the renderer, so renderer.getId() is valid for the planar
        // model; the view's context must be an Activity for the head tracker cast.
        super.setupRenderer();

        planarModel = new PlanarLoopModel(renderer.getId(), 1.67F);

        headTracker = new HeadTrackerController((Activity) context);
    }

    @Override
    protected BaseScreen createScreen() {
        ThumbnailScreen thumbnailScreen = new ThumbnailScreen();
        thumbnailScreen.setOnCustomLayersCallback(new ThumbnailScreen.OnCustomLayersCallback() {
            @Override
            public RenderLayer createRenderLayers(String layerType, double width, double height) {
                RenderLayer renderLayer = null;
                if (layerType.startsWith("thumbnail")) {
                    // thumbnail strip a quarter of the width high, placed 156dp above the bottom
                    thumbLayer = new RenderLayer(renderer.getId(), layerType, 0.0, height - DensityKit.dip2px(getContext(), 156.0F) - width / 4.0, width, width / 4.0, width, height);
                    // Restores the visibility last saved by toggleThumb or setThumbVisible, and
                    // stays hidden when nothing has been saved yet.
                    thumbVisible = AppValue.getAsBoolean("CAPTURE_THUMB_VISIBLE", false);
                    thumbLayer.setVisible(thumbVisible);
                    renderLayer = thumbLayer;
                }
                return renderLayer;
            }
        });
        return thumbnailScreen;
    }

    @Override
    protected IPlayerFactory createPlayerFactory() {
        return new IPlayerFactory() {
            @Override
            public IPlayer makePlayer(PlayerCallback callback) {
                return new SurfacePlayerAdapter() {

                    @Override
                    public void setSurface(Surface surface) {
                        // Kept for getCameraSurface; the camera receives the surface only if an
                        // AirCamera instance exists at this moment.
                        CapturePanoDisplay.this.surface = surface;
                        AirCamera airCamera = AirCamera.getInstance();
                        if (airCamera != null) {
                            airCamera.setCameraSurface(surface);
                        }
                    }

                    @Override
                    public boolean isPlaying() {
                        return CapturePanoDisplay.this.playing;
                    }
                };
            }
        };
    }

    @Override
    protected RenderModel createRenderModel() {
        return new SphericalModel(renderer.getId());
    }

    @Override
    protected double getFrameRate() {
        // Half the base class rate of 60.
        return 30;
    }

    @Override
    protected boolean isLogoOnlyOnce() {
        // True makes the base class append the logo for the first source only, not again on later
        // sources.
        return true;
    }

    public Surface getCameraSurface() {
        return surface;
    }

    public void setPlaying(boolean playing) {
        this.playing = playing;
    }

    @Override
    public void playSource(DataSource source) {
        super.playSource(source);
        // The base model is attached first by super.playSource; the planar model then joins it and
        // both go to the thumbnail screen.
        attachModels();
    }

    @Override
    protected boolean shouldResumeFilters() {
        // Saved beauty and style filters are not restored for the live feed.
        return false;
    }

    @Override
    protected void applyOrientation() {
    }

    public void toggleThumb() {
        // Saving the new state lets the next layer creation restore it; without a layer the
        // setting is left untouched.
        if (thumbLayer != null) {
            thumbVisible = !thumbVisible;
            thumbLayer.setVisible(thumbVisible);
            AppValue.setAsBoolean("CAPTURE_THUMB_VISIBLE", thumbVisible);
        }
    }

    public void setThumbVisible(boolean thumbVisible) {
        if (thumbLayer != null) {
            this.thumbVisible = thumbVisible;
            thumbLayer.setVisible(this.thumbVisible);
            AppValue.setAsBoolean("CAPTURE_THUMB_VISIBLE", this.thumbVisible);
        }
    }

    private void attachModels() {
        // renderModel may already be the replacement chosen by super.playSource; the screen takes
        // it as first holder and the planar model as second.
        renderer.addRenderModel(planarModel);
        ((ThumbnailScreen) screen).setHolders(renderModel, planarModel);
    }

}
