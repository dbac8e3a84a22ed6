/*
 * Drives panorama holders from the device's head tracker and keeps the activity's requested
 * orientation in step with how the device is held. One HeadTracker is shared by all instances;
 * instanceCount decides when it is released and trackingCount decides when it stops sensing. An
 * OrientationEventListener snaps the physical rotation to an allowed multiple of 90 degrees.
 * onUpdate reads the latest head view, corrects it for that rotation and writes it to every
 * holder, blending for the first updates after each enable.
 */
package com.melsatra.insta360.sdk.render.controller;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.util.Log;
import android.view.OrientationEventListener;

import com.melsatra.insta360.arutils.utils.ArLog;
import com.google.vrtoolkit.cardboard.sensors.HeadTracker;

import java.util.ArrayList;
import java.util.List;

public class HeadTrackerController extends PanoramaController {

	/**
	 * Shared by every instance and created by the first constructor; the last destroy stops and
	 * clears it.
	 */
	private static HeadTracker headTracker;
	/**
	 * instanceCount counts live controllers; trackingCount counts those currently tracking.
	 */
	private static int trackingCount = 0, instanceCount = 0;
	private boolean tracking = false;
	/**
	 * Slerp fraction used while settleFrames counts down.
	 */
	private float smoothing = 0.1f;
	private int settleFrames = 0;

	private OrientationEventListener orientationListener;
	/**
	 * Multiple of 90 matching the requested orientation; it also selects the correction in
	 * updateHeadOrientation.
	 */
	private int currentOrientation = 0;
	// Bit (orientation / 90) is set for each allowed device orientation:
	// 1 = 0, 2 = 90, 4 = 180, 8 = 270 degrees
	private int orientationMask = 6;
	private Activity activity;
	private float[] headViewValues = new float[16];
	/**
	 * Reused buffers for each head-view read; destroy nulls them.
	 */
	private org.rajawali3d.math.Matrix4 headViewMatrix = new org.rajawali3d.math.Matrix4();
	private org.rajawali3d.math.Quaternion headOrientation = new org.rajawali3d.math.Quaternion();

	public HeadTrackerController(Activity context) {
		super();
		this.activity = context;
		// Runs before the listener exists, so the mask and current orientation follow the
		// activity's requested orientation from the start.
		setScreenOrientation(context.getRequestedOrientation());
		if (headTracker == null) {
			headTracker = new HeadTracker(context.getApplicationContext());
		}
		// head tracking controller type
		this.type = 2;
		orientationListener = new OrientationEventListener(activity) {
			@Override
			public void onOrientationChanged(int orientation) {
				snapToOrientation(orientation);
			}
		};
		// Enabled in the constructor, so orientation snapping works even while tracking is
		// disabled.
		orientationListener.enable();
		instanceCount++;
	}

	@Override
	public void destroy() {
		super.destroy();
		instanceCount--;
		// Only the last instance stops the shared tracker, and any failure while stopping is
		// swallowed.
		if (instanceCount == 0) {
			try {
				if (headTracker != null) {
					headTracker.stopTracking();
					headTracker = null;
				}
			} catch (Throwable ignore) {
			}
		}
		headOrientation = null;
		headViewMatrix = null;
		headViewValues = null;
		activity = null;
		orientationListener.disable();
		orientationListener = null;
	}

	/**
	 * Sets screen orientation and associated screen rotation allowances.
	 * 
	 * @param screenOrientationMode
	 *            the screen orientation
	 * @see ActivityInfo
	 */
	public void setScreenOrientation(int screenOrientationMode) {
		// For example, SENSOR_LANDSCAPE gives mask 10, allowing 90 and 270; modes not listed allow
		// all four.
		switch (screenOrientationMode) {
		case ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED:
			orientationMask = 15;
			break;
		case ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE:
			orientationMask = 8;
			break;
		case ActivityInfo.SCREEN_ORIENTATION_PORTRAIT:
			orientationMask = 1;
			break;
		case ActivityInfo.SCREEN_ORIENTATION_USER:
			orientationMask = 15;
			break;
		case ActivityInfo.SCREEN_ORIENTATION_BEHIND:
			orientationMask = 15;
			break;
		case ActivityInfo.SCREEN_ORIENTATION_SENSOR:
			orientationMask = 15;
			break;
		case ActivityInfo.SCREEN_ORIENTATION_NOSENSOR:
			orientationMask = 1;
			break;
		case ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE:
		case ActivityInfo.SCREEN_ORIENTATION_USER_LANDSCAPE:
			orientationMask = 10;
			break;
		case ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT:
		case ActivityInfo.SCREEN_ORIENTATION_USER_PORTRAIT:
			orientationMask = 5;
			break;
		case ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE:
			orientationMask = 2;
			break;
		case ActivityInfo.SCREEN_ORIENTATION_REVERSE_PORTRAIT:
			orientationMask = 4;
			break;
		case ActivityInfo.SCREEN_ORIENTATION_FULL_SENSOR:
			orientationMask = 15;
			break;
		case ActivityInfo.SCREEN_ORIENTATION_FULL_USER:
			orientationMask = 15;
			break;
		case ActivityInfo.SCREEN_ORIENTATION_LOCKED:
			orientationMask = 1;
			break;
		default:
			orientationMask = 15;
			break;
		}
		updateCurrentOrientation();
	}

	private void updateCurrentOrientation() {
		// When the current angle is not allowed, the first allowed angle in this order replaces
		// it. Mask 10 yields [270, 90], so a current 0 becomes 270.
		int[] orientations = { 0, 270, 180, 90 };
		List<Integer> validOrientations = new ArrayList<Integer>();
		for (int i : orientations) {
			int workingAnd = (int) Math.pow(2, i / 90);
			if ((orientationMask & workingAnd) != 0) {
				validOrientations.add(Integer.valueOf(i));
			}
		}

		if (!validOrientations.isEmpty() && !validOrientations.contains(currentOrientation)) {
			currentOrientation = validOrientations.get(0);
		}
	}

	private boolean isOrientationAllowed(int orientation) {
		// Expects a multiple of 90 from 0 to 270; 90 maps to bit 2.
		int workingAnd = (int) Math.pow(2, orientation / 90);
		if ((orientationMask & workingAnd) != 0) {
			return true;
		} else {
			return false;
		}
	}

	private void snapToOrientation(int orientation) {
		if (orientation == OrientationEventListener.ORIENTATION_UNKNOWN) {
			return;
		}
		// Circular distance, so 350 against 0 counts as 10; a turn of 60 degrees or less keeps the
		// current orientation.
		int diff = Math.abs(orientation - currentOrientation);
		diff = diff > 180 ? 360 - diff : diff;
		if (diff > 60) {
			// round to the nearest multiple of 90, wrapping 360 back to 0
			orientation = (45 + orientation) / 90 * 90 % 360;
			// For example, from 90 a reading of 330 snaps to 0 and requests portrait; a snapped
			// angle the mask forbids is ignored.
			if (orientation != currentOrientation && isOrientationAllowed(orientation)) {
				currentOrientation = orientation;
				switch (currentOrientation) {
				case 0:
					Log.i("pano", "mCurrentOrientation:" + currentOrientation);
					activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
					break;
				case 90:
					Log.i("pano", "mCurrentOrientation:" + currentOrientation);
					activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE);
					break;
				case 180:
					Log.i("pano", "mCurrentOrientation:" + currentOrientation);
					activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_REVERSE_PORTRAIT);
					break;
				case 270:
					Log.i("pano", "mCurrentOrientation:" + currentOrientation);
					activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
					break;
				default:
					break;
				}
			}
		}

	}

	private void updateHeadOrientation() {
		// Fills the 16-value buffer with the tracker's latest head view, which is loaded into a
		// matrix and converted to a quaternion.
		headTracker.getLastHeadView(headViewValues, 0);
		headViewMatrix.setAll(headViewValues);
		headOrientation.fromMatrix(headViewMatrix);

		// Each device rotation gets its own correction: 0, 90 and 180 add a Z rotation of -90,
		// -180 and -270 degrees, and 270 negates x, y and z, giving the quaternion's conjugate.
		switch (currentOrientation) {
		case 0:
			org.rajawali3d.math.Matrix4 m = headOrientation.toRotationMatrix();
			m.rotate(org.rajawali3d.math.vector.Vector3.Axis.Z, -90.0);
			headOrientation.fromMatrix(m);
			break;
		case 90:
			org.rajawali3d.math.Matrix4 m2 = headOrientation.toRotationMatrix();
			m2.rotate(org.rajawali3d.math.vector.Vector3.Axis.Z, -180.0);
			headOrientation.fromMatrix(m2);
			break;
		case 180:
			org.rajawali3d.math.Matrix4 m3 = headOrientation.toRotationMatrix();
			m3.rotate(org.rajawali3d.math.vector.Vector3.Axis.Z, -270.0);
			headOrientation.fromMatrix(m3);
			break;
		case 270:
			headOrientation.x *= -1;
			headOrientation.y *= -1;
			headOrientation.z *= -1;
			break;
		default:
			break;
		}
	}

	@Override
	public void onUpdate(int notifyFlags, Object... args) {
		// Runs only while enabled with holders and a matching flag; the arguments are not read.
		if (enabled && getHolders() != null && isFlagSet(notifyFlags)) {
			applyHeadTracking();
		}
	}

	private void applyHeadTracking() {
		updateHeadOrientation();
		org.rajawali3d.ATransformable3D[] holders = getHolders();
		if (holders != null) {
			for (org.rajawali3d.ATransformable3D holder : holders) {
				if (holder != null) {
					// The countdown runs once per holder, not once per frame, so with two holders
					// the 60 blended updates last 30 frames. During it, each holder gets the slerp of
					// its current orientation, the head orientation and smoothing.
					if (settleFrames-- > 0) {
						holder.setOrientation(new org.rajawali3d.math.Quaternion().slerp(holder.getOrientation(), headOrientation, smoothing));
					} else {
						holder.setOrientation(headOrientation);
					}
				}
			}
		}
	}

	private void resetSettleFrames() {
		// Sets the number of blended holder updates that follow each enable.
		settleFrames = 60;
	}

	@Override
	public void setEnabled(boolean enabled) {
		// Only real transitions act, so repeated calls neither restart tracking nor reset the
		// blend.
		if (enabled && !this.enabled) {
			resetSettleFrames();
			startTracking();
		} else if (this.enabled && !enabled) {
			stopTracking();
		}
		super.setEnabled(enabled);
	}

	private void startTracking() {
		// The tracking flag keeps one instance from being counted twice.
		if (!tracking && headTracker != null) {
				tracking = true;
				ArLog.log("track", "start");
				headTracker.startTracking();
				trackingCount++;
		}
	}

	private void stopTracking() {
		if (tracking && headTracker != null) {
				tracking = false;
				ArLog.log("track", "stop");
				trackingCount--;
				// The shared tracker stops only when no instance is still tracking.
				if (headTracker != null && trackingCount == 0) {
					headTracker.stopTracking();
				}
		}
	}
}
