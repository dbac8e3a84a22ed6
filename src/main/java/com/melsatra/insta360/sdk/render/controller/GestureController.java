/*
 * Turns touch input into camera and orientation changes for panorama holders. Events arrive
 * through onUpdate; while the controller is enabled and has holders, dispatchMultiTouch handles
 * two-finger starts and ends itself and passes every other event to a GestureDetector, which calls
 * back into the OnGestureListener methods here. touchState links those callbacks. onDown enters
 * edit, a two-finger scroll settles on zoom or roll, and a fling after a non-trace edit drag
 * starts a FlingAnimator that eases the holders to a target orientation. In trace mode, one-finger
 * drags rotate holders about single axes instead. Each callback is then forwarded to an optional
 * outside listener.
 */
package com.melsatra.insta360.sdk.render.controller;

import android.animation.TimeInterpolator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.os.Looper;
import android.util.Log;
import android.view.GestureDetector;
import android.view.MotionEvent;

import com.melsatra.insta360.arutils.utils.ArLog;
import com.melsatra.insta360.arutils.utils.ExtraDataOperator;
import com.melsatra.insta360.sdk.render.renderer.Insta360PanoRenderer;
import com.melsatra.insta360.sdk.render.renderer.strategy.IRenderEffectStrategy;
import com.melsatra.insta360.sdk.render.util.QuaternionUtils;

import org.rajawali3d.math.vector.Vector3;

public class GestureController extends PanoramaController implements
        GestureDetector.OnGestureListener {

    /**
     * Scales per-millisecond fling velocity into pixels of simulated drag; for example, 2 px/ms
     * gives 680 px at the end of the animation.
     */
    public static int SPEED_DISTANT_FACTOR = 340;
    /**
     * Adds duration per unit of velocity: 2 px/ms adds 600 ms before the total is halved.
     */
    public static int SPEED_DURATION_FACTOR = 300;
    /**
     * Base fling durations in milliseconds for the horizontal and vertical cases, applied before
     * halving.
     */
    public static int MIN_DURATION_X = 325;
    public static int MIN_DURATION_Y = 100;
    /**
     * Multiplies the per-pixel angle in getRotationScale, giving 0.0703125 degrees of rotation per
     * pixel.
     */
    public static double TOUCH_SCALE_FACTOR = 0.5d;
    private GestureDetector gestureDetector;
    private GestureDetector.OnGestureListener gestureListener;
    public org.rajawali3d.cameras.Camera mCamera;
    private OnTraceChangeListener traceChangeListener;

    /**
     * Finger spacing at the previous zoom step. It starts at 1 so a ratio taken before any pinch
     * has a nonzero divisor, and it is reset on each second-finger down.
     */
    private double lastPinchDistance = 1;
    private FlingAnimator flingAnimator;
    /**
     * Holds one of the STATE_ values below and starts at STATE_FLING. onScroll branches on it, so
     * a drag only rotates after onDown has set STATE_EDIT.
     */
    private int touchState = 0;
    private static final int STATE_FLING = 0;
    private static final int STATE_EDIT = 1;
    private static final int STATE_ZOOM = 2;
    private static final int STATE_SINGLE_TAP = 3;
    private static final int STATE_LONG_PRESS = 4;
    private static final int STATE_ROLL = 5;
    private static final int STATE_TWO_FINGER = 6;
    /**
     * Set through setEditStatus; while true, a fresh two-finger scroll neither zooms nor rolls.
     */
    private boolean editing = false;

    private boolean horizontalEnabled = true;
    private boolean verticalEnabled = true;
    private boolean traceMode = false;
    private boolean traceXEnabled = true;
    private boolean traceYEnabled = true;
    private boolean traceZEnabled = true;
    private boolean zoomEnabled = true;
    /**
     * Slope of the line through both fingers at the last roll step, compared with the current
     * slope to get the roll delta.
     */
    private double lastSlope;
    private Insta360PanoRenderer renderer = null;

    public GestureController(Context context, org.rajawali3d.cameras.Camera camera) {
        this.mCamera = camera;
        this.gestureDetector = new GestureDetector(context, this);
        // touch controller type
        this.type = 1;
    }

    public void setOnTraceChangeListener(OnTraceChangeListener onTraceChangeListener) {
        this.traceChangeListener = onTraceChangeListener;
    }

    public void setRenderer(Insta360PanoRenderer renderer) {
        this.renderer = renderer;
    }

    @Override
    public void destroy() {
        super.destroy();
        mCamera = null;
        gestureListener = null;
        flingAnimator = null;
        gestureDetector = null;
        renderer = null;
    }

    public void setOnGestureListener(GestureDetector.OnGestureListener onGestureListener) {
        gestureListener = onGestureListener;
    }

    public void setTraceMode(boolean enabled) {
        this.traceMode = enabled;
        zoomEnabled = !enabled;
    }

    public boolean getTraceMode() {
        return this.traceMode;
    }

    public void setTraceXEnabled(boolean enabled) {
        this.traceXEnabled = enabled;
    }

    public void setTraceYEnabled(boolean enabled) {
        this.traceYEnabled = enabled;
    }

    public void setTraceZEnabled(boolean enabled) {
        this.traceZEnabled = enabled;
    }

    public void setCamera(org.rajawali3d.cameras.Camera camera) {
        this.mCamera = camera;
    }

    @Override
    public void onUpdate(int notifyFlags, Object... args) {
        // Events go through dispatchMultiTouch only while enabled with holders. Otherwise a
        // matching event still reaches the detector directly, so the outer listener keeps getting
        // callbacks.
        if (this.enabled && this.getHolders() != null && isFlagSet(notifyFlags)) {
            dispatchMultiTouch((MotionEvent) args[0]);
        } else if (isFlagSet(notifyFlags)) {
            this.gestureDetector.onTouchEvent((MotionEvent) args[0]);
        }
    }

    private void dispatchMultiTouch(MotionEvent event) {
        // Pointer down and pointer up events are consumed here and never reach the
        // GestureDetector; every other action, including the first finger's down and its moves,
        // goes to it.
        switch (event.getAction() & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_POINTER_DOWN:
                // Only the second finger starts a pinch; a third finger leaves the state and the
                // baselines as they were.
                switch (event.getPointerCount()) {
                    case 2:
                        touchState = STATE_TWO_FINGER;
                        lastPinchDistance = getPinchDistance(event);
                        lastSlope = getSlope(event);
                        break;
                }
                break;
            case MotionEvent.ACTION_POINTER_UP:
                // Lifting a finger while others remain ends the zoom or roll. Further moves of the
                // remaining finger then fall through onScroll with no effect until a new onDown.
                touchState = STATE_FLING;
                break;
            default:
                gestureDetector.onTouchEvent(event);
                break;
        }
    }

    private float getSlope(MotionEvent event) {
        float x1 = event.getX(0);
        float y1 = event.getY(0);
        float x2 = event.getX(1);
        float y2 = event.getY(1);
        // This is float division: fingers directly above one another give an infinite slope, whose
        // atan is 90 degrees.
        float slope = (y2 - y1) / (x2 - x1);
        return slope;
    }

    @Override
    public boolean onDown(MotionEvent event) {
        if (this.enabled) {
            ArLog.log("GestureController", "onDown");
            // A new touch stops any running fling, so the finger takes over from the current
            // orientation.
            this.touchState = STATE_EDIT;
            cancelFling();
        }
        if (this.gestureListener != null) {
            return this.gestureListener.onDown(event);
        }
        return false;
    }

    @Override
    public void onShowPress(MotionEvent event) {
        if (this.enabled) {
            ArLog.log("GestureController", "onShowPress");
        }
        if (this.gestureListener != null) {
            this.gestureListener.onShowPress(event);
        }
    }

    @Override
    public boolean onSingleTapUp(MotionEvent event) {
        if (this.enabled) {
            ArLog.log("GestureController", "onSingleTapUp");
            this.touchState = STATE_SINGLE_TAP;
        }
        if (renderer != null) {
            // Passed on to the render screen even when the controller is disabled.
            renderer.getRenderScreen().onKeyUp(event);
        }
        if (gestureListener != null) {
            return gestureListener.onSingleTapUp(event);
        }
        return false;
    }

    /**
     * Applies only in trace mode, and only for an axis whose trace flag is on; any other axis is
     * ignored. onScroll and applyRoll pass the angle in degrees.
     */
    public void rotate(Vector3.Axis axis, double degrees) {
        // Each enabled axis rotates every holder by the same amount. Nothing is stored here, so
        // the running total lives only in the holders' orientations.
        if (holders == null || !traceMode) {
            return;
        }
        if (axis == Vector3.Axis.X && traceXEnabled) {
            for (org.rajawali3d.ATransformable3D holder : holders) {
                holder.rotate(axis, degrees);
            }
        } else if (axis == Vector3.Axis.Y && traceYEnabled) {
            for (org.rajawali3d.ATransformable3D holder : holders) {
                holder.rotate(axis, degrees);
            }
        } else if (axis == Vector3.Axis.Z && traceZEnabled) {
            for (org.rajawali3d.ATransformable3D holder : holders) {
                holder.rotate(axis, degrees);
            }
        }

    }

    public org.rajawali3d.math.Matrix4 getTraceMatrix() {
        org.rajawali3d.math.Quaternion quaternion = new org.rajawali3d.math.Quaternion();
        // Feeds the negated degree values from getTraceMatrixValues back into fromEuler in their
        // returned order.
        double[] eulers = getTraceMatrixValues();
        return quaternion.fromEuler(eulers[0], eulers[1], eulers[2]).toRotationMatrix();
    }

    public double[] getTraceMatrixValues() {
        // getOrientationValues takes the same lock, so the two readers never run at once on one
        // controller.
        synchronized (this) {
            org.rajawali3d.math.Quaternion quaternion = getHolderQuaternion();
            double[] eulers = {0, 0, 0};
            if (quaternion == null) {
                return eulers;
            }
            // Converts a clone of the holder's quaternion. Element 0 is read as pitch, 1 as roll
            // and 2 as yaw, each then turned into degrees.
            double[] eulerXYZ = QuaternionUtils.quaternion2euler(quaternion.clone());
            double yaw = Math.toDegrees(eulerXYZ[2]);
            double pitch = Math.toDegrees(eulerXYZ[0]);
            double roll = Math.toDegrees(eulerXYZ[1]);
            Log.i("eulers", "getRoll:" + roll);
            Log.i("eulers", "getPitch:" + pitch);
            Log.i("eulers", "getYaw:" + yaw);
            // Returned in yaw, roll, pitch order, each negated; for example, a yaw of 30 degrees
            // comes back as -30 in element 0.
            eulers = new double[]{-yaw, -roll, -pitch};
            return eulers;
        }
    }

    // double[0]w,double[1]x,double[2]y,double[3]z
    public double[] getOrientationValues() {
        synchronized (this) {
            org.rajawali3d.math.Quaternion quaternion = getHolderQuaternion();
            // Identity quaternion in w, x, y, z order, returned when there is no first holder.
            double[] values = {1, 0, 0, 0};
            if (quaternion == null) {
                return values;
            }

            values = new double[]{quaternion.w, quaternion.x, quaternion.y,
                    quaternion.z};
            return values;
        }
    }

    /**
     * Builds a rotation matrix from the given Euler values, or a new default matrix when
     * {@code euler} is null.
     */
    public static org.rajawali3d.math.Matrix4 getMatrixFromEuler(ExtraDataOperator.Data.ExtraData.Euler euler) {
        if (euler == null) {
            return new org.rajawali3d.math.Matrix4();
        }
        org.rajawali3d.math.Quaternion orientation = new org.rajawali3d.math.Quaternion();
        double[] eulers = euler.getValues();
        return orientation.fromEuler(eulers[0], eulers[1], eulers[2]).toRotationMatrix();
    }

    public static org.rajawali3d.math.Quaternion getQuaternionFromEuler(ExtraDataOperator.Data.ExtraData.Euler euler) {
        if (euler == null) {
            return new org.rajawali3d.math.Quaternion();
        }

        // The first four source values are passed in order to the Quaternion(w, x, y, z)
        // constructor; a null Euler yields a new default quaternion.
        double[] values = euler.getSrcValues();
        return new org.rajawali3d.math.Quaternion(values[0], values[1], values[2], values[3]);
    }

    public void setEditStatus(boolean status) {
        this.editing = status;
    }

    @Override
    public boolean onScroll(MotionEvent event, MotionEvent event1, float distanceX, float distanceY) {
        if (enabled && renderer != null) {
            ArLog.log("GestureController", "onScroll");
            // The first scroll after a second finger lands decides between zoom and roll. Later
            // scrolls keep that choice until a finger lifts.
            if (touchState == STATE_TWO_FINGER && !editing) {
                double pinchDistance = getPinchDistance(event1);
                double zoomScale = pinchDistance / lastPinchDistance;
                double slope = getSlope(event1);
                double rollDegrees = Math.toDegrees(Math.atan(slope));
                double slopeDegrees = Math.toDegrees(Math.atan(lastSlope));
                // Ratio of the current finger-line angle to the angle at pointer down, near 1 when
                // the fingers have not turned. A level starting line makes the divisor 0, so the
                // ratio is infinite or NaN, and the comparison below then picks roll.
                double slopeScale = rollDegrees / slopeDegrees;

                // Zoom wins unless trace mode with Z tracing is on and the turn outweighs the
                // pinch. For example, a spread of 1.3x (0.3) against an angle ratio of 1.1 (0.1)
                // picks zoom. setTraceMode turns zoom off, so in trace mode this rolls unless
                // setZoomEnabled turned zoom back on.
                if (zoomEnabled && (!traceMode || !traceZEnabled || Math.abs(zoomScale - 1) > Math.abs(slopeScale - 1))) {
                    touchState = STATE_ZOOM;
                    applyZoom(event1);
                } else {
                    touchState = STATE_ROLL;
                    applyRoll(event1);
                }
            } else if (touchState == STATE_ZOOM) {
                applyZoom(event1);
            } else if (touchState == STATE_ROLL) {
                applyRoll(event1);
            } else if (touchState == STATE_EDIT) {
                // With no first holder a drag does nothing, and the outer listener is not called
                // either.
                org.rajawali3d.math.Quaternion holderQuaternion = getHolderQuaternion();
                if (holderQuaternion == null) {
                    return false;
                }
                if (traceMode) {
                    // Trace drags use three times the normal per-pixel angle, in radians; 10 px
                    // gives about 2.11 degrees.
                    double dx = distanceX * getRotationScale() * 3;
                    double dy = distanceY * getRotationScale() * 3;
                    // Only the dominant direction is applied per event: horizontal movement as a
                    // negated Y turn, vertical as a negated X turn.
                    if (Math.abs(dx) > Math.abs(dy)) {
                        rotate(Vector3.Axis.Y, -Math.toDegrees(dx));
                        if (traceChangeListener != null) {
                            traceChangeListener.onChange(Vector3.Axis.Y, -Math.toDegrees(dx));
                        }
                    } else {
                        rotate(Vector3.Axis.X, -Math.toDegrees(dy));
                        if (traceChangeListener != null) {
                            traceChangeListener.onChange(Vector3.Axis.X, -Math.toDegrees(dy));
                        }
                    }
                } else {
                    // Reads the first holder's current angles, offsets two of them by the drag,
                    // and rebuilds the orientation with the third unchanged.
                    double[] eulerXYZ = QuaternionUtils.quaternion2euler(getHolderQuaternion());
                    double baseAngleZ = eulerXYZ[2];
                    double baseAngleX = eulerXYZ[0];
                    double baseAngleY = eulerXYZ[1];
                    distanceX *= -1;
                    distanceY *= -1;
                    if (!horizontalEnabled) {
                        distanceX = 0;
                    }
                    if (!verticalEnabled) {
                        distanceY = 0;
                    }
                    // Null only when there is no holder quaternion or no renderer; nothing changes
                    // in that case.
                    double[] targetAngles = computeTargetAngles(distanceX, distanceY, baseAngleZ, baseAngleX);
                    if (targetAngles != null) {
                        org.rajawali3d.math.Quaternion targetOrientation = QuaternionUtils.angleQuaternion(targetAngles[0], targetAngles[1], baseAngleY);
                        applyOrientation(targetOrientation);
                    }
                }
            }
        }

        if (gestureListener != null) {
            // Forwarded with the distances as the edit branch left them, possibly negated or
            // zeroed, not the detector's originals.
            return gestureListener.onScroll(event, event1, distanceX, distanceY);
        }
        return false;
    }

    private void applyZoom(MotionEvent event1) {
        IRenderEffectStrategy strategy = renderer.getRenderEffectStrategy();
        int screenType = renderer.getRenderScreen().getScreenType();
        double pinchDistance = getPinchDistance(event1);
        // Ratio since the previous zoom step, so each event zooms by its own increment. Spreading
        // from 200 to 250 px gives 1.25, taking an 80 degree field of view to 64 before clamping.
        double scale = pinchDistance / lastPinchDistance;
        if (mCamera != null) {
            double minFov = strategy.getMinFov(screenType);
            double maxFov = strategy.getMaxFov(screenType);
            double newFov = mCamera.getFieldOfView() / scale;
            if (newFov > maxFov) {
                newFov = maxFov;
            } else if (newFov < minFov) {
                newFov = minFov;
            }
            Log.i("pano", "minFov:" + minFov + " maxFov:" + maxFov + " newFov:" + newFov);
            mCamera.setFieldOfView(newFov);

            double minDistance = strategy.getMinCameraDistance(screenType);
            double maxDistance = strategy.getMaxCameraDistance(screenType);
            // Camera Z shrinks by the same ratio and is clamped to the strategy's distance limits
            // for this screen type.
            double newDistance = mCamera.getZ() / scale;
            if (newDistance > maxDistance) {
                newDistance = maxDistance;
            } else if (newDistance < minDistance) {
                newDistance = minDistance;
            }
            mCamera.setZ(newDistance);
            Log.i("pano", "minDistance:" + minDistance + " maxDistance:" + maxDistance + " newDistance:" + newDistance);
        }
        // Stored after the camera update so the next event measures from here; with no camera,
        // only this baseline moves.
        lastPinchDistance = pinchDistance;
    }

    private void applyRoll(MotionEvent event1) {
        double slope = getSlope(event1);
        double rollDegrees = Math.toDegrees(Math.atan(slope));
        double slopeDegrees = Math.toDegrees(Math.atan(lastSlope));
        // Both angles come from atan and lie within plus or minus 90 degrees.
        double deltaDegrees = rollDegrees - slopeDegrees;
        // Jumps over 120 degrees, as when the finger line crosses vertical and atan flips sign,
        // are dropped. lastSlope is still updated so the next delta starts from the new side. The
        // listener is told even when rotate ignores the change outside trace mode.
        if (Math.abs(deltaDegrees) <= 120 && holders != null) {
            rotate(Vector3.Axis.Z, deltaDegrees);
            if (traceChangeListener != null) {
                traceChangeListener.onChange(Vector3.Axis.Z, deltaDegrees);
            }
        }
        lastSlope = slope;
    }

    @Override
    public void onLongPress(MotionEvent event) {
        if (this.enabled) {
            ArLog.log("GestureController", "onLongPress");
            this.touchState = STATE_LONG_PRESS;
        }
        if (gestureListener != null) {
            gestureListener.onLongPress(event);
        }
    }

    @Override
    public boolean onFling(MotionEvent firstEvent, MotionEvent secondEvent, float velocityX, float velocityY) {
        if (this.enabled) {
            ArLog.log("GestureController", "onFling");
            // Inertia only follows a non-trace edit drag, but any fling while enabled ends in
            // STATE_FLING.
            if (this.touchState == STATE_EDIT && !traceMode) {
                cancelFling();
                if (!horizontalEnabled) {
                    velocityX = 0;
                }
                if (!verticalEnabled) {
                    velocityY = 0;
                }
                ArLog.log("GestureController", "velocityX:" + velocityX + " velocityY:" + velocityY);
                // Detector velocities are per second; dividing by 1000 gives pixels per
                // millisecond.
                flingAnimator = new FlingAnimator(velocityX / 1000, velocityY / 1000);
                flingAnimator.start();
            }
            touchState = STATE_FLING;
        }

        if (gestureListener != null) {
            return gestureListener.onFling(firstEvent, secondEvent, velocityX, velocityY);
        }
        return false;
    }

    private double getPinchDistance(MotionEvent event) {
        double dx = 0, dy = 0;
        try {
            // When the event has a single pointer, the second-pointer read throws and the distance
            // comes back as 0.
            dx = event.getX(0) - event.getX(1);
            dy = event.getY(0) - event.getY(1);
        } catch (IllegalArgumentException ex) {
            ex.printStackTrace();
        }
        return Math.sqrt(dx * dx + dy * dy);
    }

    private void cancelFling() {
        if (flingAnimator != null) {
            flingAnimator.cancel();
            flingAnimator = null;
        }
    }

    public void setHorizontalEnabled(boolean enabled) {
        this.horizontalEnabled = enabled;
    }

    public void setVerticalEnabled(boolean enabled) {
        this.verticalEnabled = enabled;
    }

    public boolean isHorizontalEnabled() {
        return horizontalEnabled;
    }

    public boolean isVerticalEnabled() {
        return verticalEnabled;
    }

    @Override
    public void setEnabled(boolean enabled) {
        // Turning the controller off stops any fling in progress; enabling does nothing extra
        // here.
        if (this.enabled && !enabled) {
            cancelFling();
        }

        super.setEnabled(enabled);
    }

    public org.rajawali3d.math.Quaternion getHolderQuaternion() {
        // Only the first holder is read, while applyOrientation writes to all holders.
        return getHolder(0) != null ? getHolder(0).getOrientation() : null;
    }

    /**
     * Runs one 0-to-1 animation that replays a drag of velocity times SPEED_DISTANT_FACTOR, eased
     * by the interpolator, starting from the orientation captured at construction.
     */
    class FlingAnimator implements ValueAnimator.AnimatorUpdateListener {
        private ValueAnimator animator;
        private float velocityX;
        private float velocityY;
        private boolean active = true;
        private double startAngleZ, startAngleX, startAngleY;

        FlingAnimator(float velocityX, float velocityY) {
            animator = ValueAnimator.ofFloat(0f, 1f);
            this.velocityX = velocityX;
            this.velocityY = velocityY;

            // Only the dominant axis animates; the other velocity is zeroed. For 2 px/ms
            // horizontally, the duration is 325 + 600 = 925 ms, halved to 462 ms.
            if (Math.abs(this.velocityX) > Math.abs(this.velocityY)) {
                long duration = (long) (MIN_DURATION_X + Math.abs((int) (this.velocityX * SPEED_DURATION_FACTOR)));
                animator.setDuration((long) (duration * 0.5f) <= 0 ? 0 : (long) (duration * 0.5f));
                this.velocityY = 0;
            } else {
                long duration = (long) (MIN_DURATION_Y + Math.abs((int) (this.velocityY * SPEED_DURATION_FACTOR)));
                animator.setDuration((long) (duration * 0.5f) <= 0 ? 0 : (long) (duration * 0.5f));
                this.velocityX = 0;
            }

            animator.setInterpolator(new TimeInterpolator() {
                @Override
                public float getInterpolation(float x) {
                    // x^3 decelerate function
                    return ((x - 1) * (x - 1) * (x - 1) + 1);
                }
            });

            // Start angles are captured once. Without a holder, no update listener is added and
            // the animation changes nothing.
            org.rajawali3d.math.Quaternion baseOrientation = getHolderQuaternion();
            if (baseOrientation != null) {
                double[] euler = QuaternionUtils.quaternion2euler(baseOrientation);
                startAngleZ = euler[2];
                startAngleX = euler[0];
                startAngleY = euler[1];
                animator.addUpdateListener(this);
            }
        }

        @Override
        public void onAnimationUpdate(ValueAnimator animation) {
            if (!active) {
                return;
            }

            // factor is the eased fraction, 0.875 halfway through and 1 at the end.
            float factor = (Float) animation.getAnimatedValue();
            if (factor != 0) {
                double[] targetAngles;
                // Each frame offsets the start angles rather than the previous frame's, so the
                // drag is absolute, and vertical movement is halved. At 2 px/ms horizontal, the
                // final offset is 680 px, about 47.8 degrees.
                targetAngles = computeTargetAngles((float) (velocityX * SPEED_DISTANT_FACTOR * factor), (float) (0.5f * (velocityY * SPEED_DISTANT_FACTOR * factor)), startAngleZ, startAngleX);
                if (targetAngles != null) {
                    org.rajawali3d.math.Quaternion targetOrientation = QuaternionUtils.angleQuaternion(targetAngles[0], targetAngles[1], startAngleY);
                    applyOrientation(targetOrientation);
                    this.animator = null;
                }
            }
        }

        public void start() {
            animator.start();
        }

        public void cancel() {
            this.active = false;
            // The ValueAnimator is only cancelled on the main thread; elsewhere, clearing active
            // is what stops further updates.
            if (this.animator != null && Looper.myLooper() == Looper.getMainLooper()) {
                try {
                    this.animator.cancel();
                } catch (Exception ignored) {
                }
            }
            this.animator = null;
        }
    }

    /**
     * Sets each non-null holder to this orientation outright, not relative to its current one.
     */
    private void applyOrientation(org.rajawali3d.math.Quaternion offset) {
        org.rajawali3d.ATransformable3D[] holders = getHolders();
        if (holders != null) {
            for (org.rajawali3d.ATransformable3D holder : holders) {
                if (holder != null) {
                    holder.setOrientation(offset);
                }
            }
        }
    }

    private double getRotationScale() {
        // 0.140625 degrees per pixel times TOUCH_SCALE_FACTOR, returned in radians (about
        // 0.00123).
        return Math.toRadians(0.140625) * TOUCH_SCALE_FACTOR;
    }

    /**
     * Horizontal distance is added to baseAngleX and vertical distance to baseAngleZ, the latter
     * clamped in degrees to the strategy's min and max. The result is [target Z, target X] in
     * radians, or null without a holder or renderer. For example, base Z 0 plus 100 px gives 7.03
     * degrees, kept if within the limits.
     */
    private double[] computeTargetAngles(float distanceX, float distanceY, double baseAngleZ, double baseAngleX) {
        double xz = baseAngleX;
        double angleZ = baseAngleZ;
        double moveX = distanceX;
        double moveY = distanceY;
        double scale = getRotationScale();
        double[] angles = null;
        if (getHolderQuaternion() != null && renderer != null) {
            IRenderEffectStrategy strategy = renderer.getRenderEffectStrategy();
            double convertedAngleY = moveX * scale;
            double targetZ, targetX;
            targetX = xz + convertedAngleY;
            double convertedAngleX = moveY * scale;
            targetZ = angleZ + convertedAngleX;
            double targetZDegree = Math.toDegrees(targetZ);
            if (targetZDegree < strategy.getMinDegreeX()) {
                targetZ = Math.toRadians(strategy.getMinDegreeX());
            } else if (targetZDegree > strategy.getMaxDegreeX()) {
                targetZ = Math.toRadians(strategy.getMaxDegreeX());
            }
            angles = new double[2];
            angles[0] = targetZ;
            angles[1] = targetX;
        }
        return angles;
    }

    /**
     * Receives each trace rotation in degrees: Y or X from one-finger drags, Z from roll deltas.
     */
    public interface OnTraceChangeListener {
        void onChange(Vector3.Axis axis, double angle);
    }

    public void setZoomEnabled(boolean zoomEnabled) {
        this.zoomEnabled = zoomEnabled;
    }

}
