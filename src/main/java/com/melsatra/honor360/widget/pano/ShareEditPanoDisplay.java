/*
 * Pano display for share editing that exposes the camera's field of view, the camera distance and
 * the gesture trace matrix, and toggles playback. Its playSource replaces the base flow: it starts
 * the source, then queues a renderer task that sets the background and logo and applies the gyro
 * matrix, the manual fix and the filters.
 */
package com.melsatra.honor360.widget.pano;

import android.content.Context;
import android.util.AttributeSet;

import com.melsatra.honor360.R;
import com.melsatra.honor360.ui.base.LayoutId;
import com.melsatra.insta360.arutils.source.DataSource;
import com.melsatra.insta360.arutils.utils.ExtraDataOperator;
import com.melsatra.insta360.sdk.render.controller.GestureController;

import org.rajawali3d.math.Matrix4;

@LayoutId(R.layout.widget_pano_full_display)
public class ShareEditPanoDisplay extends PanoDisplay {

    private boolean traceMode;

    public ShareEditPanoDisplay(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Stores traceMode before delegating, so the flag is already set when base initialization
     * runs.
     */
    public void initPano(boolean force, boolean traceMode) {
        this.traceMode = traceMode;
        super.initPano(force);
    }

    @Override
    protected void initGestureController() {
        // Unlike the player display, there is no head tracker and no tap listener, and both drag
        // axes start enabled.
        gestureController = new GestureController(context, renderModel.getCamera());
        gestureController.setEnabled(true);
        gestureController.setVerticalEnabled(true);
        gestureController.setHorizontalEnabled(true);
        gestureController.setHolders(renderModel.getLayerAt(0));
        renderer.getControllerManager().addController(GestureController.class.getSimpleName(), gestureController);
    }

    public void setVerticalEnabled(boolean verticalEnabled) {
        gestureController.setVerticalEnabled(verticalEnabled);
    }

    public Matrix4 getTraceMatrix() {
        return gestureController.getTraceMatrix();
    }

    public void setTraceModeEnabled(boolean traceModeEnabled) {
    }

    public double getFov() {
        return renderer.getRenderModel().getCamera().getFieldOfView();
    }

    public double getDistance() {
        // The camera's Z position is read as the viewing distance.
        return renderer.getRenderModel().getCamera().getZ();
    }

    @Override
    public void playSource(DataSource dataSource) {
        renderer.getSourceManager().start(dataSource);
        // Setup runs as a renderer task after start; extra data is looked up by the string form of
        // the source data.
        renderer.internalOfferTask(new Runnable() {
            @Override
            public void run() {
                logger.d("mPanoRenderer.internalOfferTask");

                renderer.getRenderModelScene().setBackgroundColor(0);
                appendLogo(renderModel, renderModel);

                ExtraDataOperator.Data data = ExtraDataOperator.getInstace().getData(dataSource.getData().toString());
                applyGyroPostMatrix(data);
                applyManualFix(data);
                resumeFilters();
            }
        });
    }

    public boolean togglePlay() {
        // The target state is the inverse of the current one; returns true when playback was
        // resumed and false when it was paused.
        boolean playing = !playerDelegate.isPlaying();
        if (!playing) {
            playerDelegate.pause();
        } else {
            playerDelegate.resume();
        }
        return playing;
    }

}
