/*
 * Lets the user drag and rotate a panorama to set its orientation by hand. The gesture controller
 * runs in trace mode on layer 0 of the main model, and every scroll or rotate copies its trace
 * matrix into the pre matrix of a planar stitch model drawn in a strip along the top of the view.
 * playSource builds that stitch model from the source's extra data, with the stored gyro reading
 * as post matrix and the saved Euler angles as pre matrix, then sets layer 0 to the saved angles
 * on the GL thread. Trace changes are reported to a degree listener, and the prepared player is
 * handed to the hosting activity.
 */
package com.melsatra.honor360.widget.pano;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;

import com.melsatra.honor360.R;
import com.melsatra.honor360.ui.base.LayoutId;
import com.melsatra.honor360.ui.display.ManualFixWorkActivity;
import com.melsatra.insta360.arutils.source.DataSource;
import com.melsatra.insta360.arutils.utils.ExtraDataOperator;
import com.melsatra.insta360.sdk.render.controller.GestureController;
import com.melsatra.insta360.sdk.render.controller.gyro.CImageGyroController;
import com.melsatra.insta360.sdk.render.renderer.layer.RenderLayer;
import com.melsatra.insta360.sdk.render.renderer.model.PlanarStitchLoopModel;
import com.melsatra.insta360.sdk.render.renderer.screen.BaseScreen;
import com.melsatra.insta360.sdk.render.renderer.screen.ThumbnailScreen;
import com.melsatra.insta360.sdk.render.renderer.strategy.IRenderEffectStrategy;
import com.melsatra.insta360.sdk.render.renderer.strategy.MagicBallStrategy;

import org.rajawali3d.math.vector.Vector3;
import org.rajawali3d.math.Matrix4;

@LayoutId(R.layout.widget_pano_full_display)
public class ManualFixWorkPanoDisplay extends PanoDisplay {

    /**
     * Built in setupStitchModel on each playSource; updateTraceMatrix, rotate and resetEuler use
     * it, so they must come after playSource.
     */
    private PlanarStitchLoopModel stitchModel;
    private OnDegreeChangedListener degreeListener;

    /**
     * Last absolute Z angle passed to rotate, starting at 0, so rotate can hand the controller
     * only the change; at 90, rotate(45) sends -45 and stores 45.
     */
    private int rotation;

    public ManualFixWorkPanoDisplay(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void initGestureController() {
        super.initGestureController();

        // Trace mode is what lets updateTraceMatrix copy the trace matrix; the gestures move layer
        // 0 of the main model rather than the whole model.
        gestureController.setTraceMode(true);
        gestureController.setHolders(renderModel.getLayerAt(0));
        gestureController.setVerticalEnabled(true);
        gestureController.setHorizontalEnabled(true);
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
                return false;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                // Each drag step copies the current trace matrix to the stitch model so the strip
                // follows the drag.
                gestureController.getTraceMatrixValues();
                updateTraceMatrix();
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
        gestureController.setOnTraceChangeListener(new GestureController.OnTraceChangeListener() {
            @Override
            public void onChange(Vector3.Axis axisType, double degree) {
                // onDegreeChanged fires for a change on any axis; a Z change also reports its
                // degree through onZDegreeChanged.
                if (degreeListener != null) {
                    degreeListener.onDegreeChanged();
                }
                if (axisType == Vector3.Axis.Z && degreeListener != null) {
                    degreeListener.onZDegreeChanged(degree);
                }
            }
        });
    }

    @Override
    public void onPrepared(com.melsatra.insta360.sdk.render.player.IPlayer player) {
        // Unlike the base class the clip plays once and the activity receives the player, so the
        // context must be a ManualFixWorkActivity.
        player.setLooping(false);
        player.start();
        ((ManualFixWorkActivity) context).onPlayerPrepared(player);
    }

    @Override
    protected IRenderEffectStrategy createEffectStrategy() {
        // Replaces the base fisheye effect with this strategy and value.
        return new MagicBallStrategy(1588.0);
    }

    @Override
    protected BaseScreen createScreen() {
        ThumbnailScreen thumbnailScreen = new ThumbnailScreen();
        thumbnailScreen.setOnCustomLayersCallback(new ThumbnailScreen.OnCustomLayersCallback() {
            @Override
            public RenderLayer createRenderLayers(String layerType, double width, double height) {
                RenderLayer renderLayer = null;
                if (layerType.startsWith("thumbnail")) {
                    // Full width at the top of the view, one third of the width high: a width of
                    // 1080 gives a layer 360 high.
                    renderLayer = new RenderLayer(renderer.getId(), layerType, 0.0, 0.0, width, width / 3.0, width, height);
                    renderLayer.setVisible(true);
                }
                return renderLayer;
            }
        });
        return thumbnailScreen;
    }

    public void rotate90() {
        // Starting from 0, repeated calls go to 90, 180, 270 and 360; the stored angle keeps
        // growing and is never wrapped.
        rotate(rotation + 90);
    }

    public void rotate(int degree) {
        // The controller takes a relative angle, hence the difference from the stored rotation.
        gestureController.rotate(Vector3.Axis.Z, degree - rotation);
        rotation = degree;
        updateTraceMatrix();
    }

    public double[] getTraceMatrixValues() {
        return gestureController.getTraceMatrixValues();
    }

    public double[] getOrientationValues() {
        return gestureController.getOrientationValues();
    }

    @Override
    protected void applyManualFix(ExtraDataOperator.Data extraData) {
        // Overrides the base pre matrix: the saved Euler angles become a quaternion set on layer
        // 0, the same layer the gestures move.
        org.rajawali3d.math.Quaternion quaternion = GestureController.getQuaternionFromEuler(extraData.getExtraData().getEuler());
        renderer.getRenderModel().getLayerAt(0).setOrientation(quaternion);
    }

    @Override
    protected boolean shouldResumeFilters() {
        // Saved beauty and style filters are not restored on this screen.
        return false;
    }

    @Override
    public void playSource(DataSource source) {
        super.playSource(source);
        // setupStitchModel reads the renderer's current source, so it runs after super.playSource.
        setupStitchModel();
    }

    private void setupStitchModel() {
        // The string form of the source data is the key for its extra data, both here and in the
        // GL task below.
        final String sourcePath = renderer.getSourceManager().getCurrentSource().getData().toString();

        ExtraDataOperator.Data extraData = ExtraDataOperator.getInstace().getData(sourcePath);
        org.rajawali3d.math.Quaternion gyroQuaternion = new CImageGyroController(extraData.getInfo().getGyro().getGyro()).getGyroQuaternion();
        stitchModel = new PlanarStitchLoopModel(renderer.getId(), 1.34f, 40, 20);
        // The post matrix and the pre matrix below get cloned matrices, not the objects from the
        // gyro quaternion and the Euler conversion.
        stitchModel.setPostMatrixOnGLThread(renderer, gyroQuaternion.toRotationMatrix().clone());

        Matrix4 outsideMatrix = GestureController.getMatrixFromEuler(extraData.getExtraData().getEuler());
        stitchModel.setPreMatrixOnGLThread(renderer, outsideMatrix.clone());

        // A new stitch model is added on every playSource; the thumbnail screen then draws the
        // main model and this one.
        renderer.addRenderModel(stitchModel);
        ((ThumbnailScreen) screen).setHolders(renderModel, stitchModel);

        // apply the saved euler to the head layer on the GL thread
        renderer.internalOfferTask(new Runnable() {
            @Override
            public void run() {
                renderer.getRenderModelScene().setBackgroundColor(0xFFFFFF);
                // The extra data is looked up again by the same path when the task runs.
                org.rajawali3d.math.Quaternion manualFix = GestureController.getQuaternionFromEuler(ExtraDataOperator.getInstace().getData(sourcePath).getExtraData().getEuler());
                renderer.getRenderModel().getLayerAt(0).setOrientation(manualFix);
            }
        });
    }

    private void updateTraceMatrix() {
        // Does nothing outside trace mode, which initGestureController turns on.
        if (gestureController.getTraceMode()) {
            Matrix4 outsideMatrix = gestureController.getTraceMatrix();
            stitchModel.setPreMatrixOnGLThread(renderer, outsideMatrix);
        }
    }

    public void resetEuler() {
        // Resets both the stitch model's pre matrix and layer 0's orientation to freshly
        // constructed values.
        stitchModel.setPreMatrixOnGLThread(renderer, new Matrix4());
        renderer.getRenderModel().getLayerAt(0).setOrientation(new org.rajawali3d.math.Quaternion());
    }

    public void setOnDegreeChangedListener(OnDegreeChangedListener listener) {
        degreeListener = listener;
    }

    /**
     * Receives trace changes from the gesture controller; with no listener set, changes are not
     * reported.
     */
    public interface OnDegreeChangedListener {
        void onDegreeChanged();

        void onZDegreeChanged(double degree);
    }
}
