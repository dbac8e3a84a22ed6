/*
 * Holds one field-of-view and one camera-distance value for each of two lenses, plus a single tilt
 * angle. Each value has a min/max range, and subclasses fill in the values and ranges through
 * resetDefaults. Lens index 0 selects the primary set and any other index selects the secondary
 * set. Setters keep the old value when the new one falls outside its inclusive range.
 * changeDefaultOrientation builds a new orientation from the tilt and the first two Euler angles
 * of the given quaternion.
 */
package com.melsatra.insta360.sdk.render.renderer.strategy;

import com.melsatra.insta360.sdk.render.util.QuaternionUtils;

import org.rajawali3d.math.Quaternion;

public abstract class BaseRenderEffectStrategy implements IRenderEffectStrategy {

	// 两个镜头对应两套数据
	protected double primaryFov;
	protected double primaryMinFov;
	protected double primaryMaxFov;
	protected double secondaryFov;
	protected double secondaryMinFov;
	protected double secondaryMaxFov;

	protected double primaryCameraDistance;
	protected double primaryMinCameraDistance;
	protected double primaryMaxCameraDistance;
	protected double secondaryCameraDistance;
	protected double secondaryMinCameraDistance;
	protected double secondaryMaxCameraDistance;

	protected double degreeX;
	/**
	 * These initializers run before the constructor body, so the resetDefaults call below can
	 * replace them.
	 */
	protected double minDegreeX = -90;
	protected double maxDegreeX = 90;

	public BaseRenderEffectStrategy() {
		// resetDefaults runs here, inside the superclass constructor, before any subclass
		// constructor body, so those bodies check their arguments against ranges that are already
		// filled in.
		resetDefaults();
	}

	protected abstract void resetDefaults();

	@Override
	public double getFov(int lensIndex) {
		return lensIndex == 0 ? primaryFov : secondaryFov;
	}

	@Override
	public void setFov(int lensIndex, double fov) {
		if (lensIndex == 0) {
			// Bounds are inclusive. With FishEyeStrategy's primary range of 100..100, only exactly
			// 100 is accepted.
			if (primaryMinFov <= fov && primaryMaxFov >= fov)
				this.primaryFov = fov;
		} else {
			if (secondaryMinFov <= fov && secondaryMaxFov >= fov)
				this.secondaryFov = fov;
		}
	}

	@Override
	public double getMaxFov(int lensIndex) {
		return lensIndex == 0 ? primaryMaxFov : secondaryMaxFov;
	}

	@Override
	public double getMinFov(int lensIndex) {
		return lensIndex == 0 ? primaryMinFov : secondaryMinFov;
	}

	@Override
	public double getCameraDistance(int lensIndex) {
		return lensIndex == 0 ? primaryCameraDistance : secondaryCameraDistance;
	}

	@Override
	public void setCameraDistance(int lensIndex, double cameraDistance) {
		if (lensIndex == 0) {
			if (primaryMinCameraDistance <= cameraDistance && primaryMaxCameraDistance >= cameraDistance)
				primaryCameraDistance = cameraDistance;
		} else {
			if (secondaryMinCameraDistance <= cameraDistance && secondaryMaxCameraDistance >= cameraDistance)
				secondaryCameraDistance = cameraDistance;
		}
	}

	@Override
	public double getMaxCameraDistance(int lensIndex) {
		return lensIndex == 0 ? primaryMaxCameraDistance : secondaryMaxCameraDistance;
	}

	@Override
	public double getMinCameraDistance(int lensIndex) {
		return lensIndex == 0 ? primaryMinCameraDistance : secondaryMinCameraDistance;
	}



	@Override
	public double getDegreeX() {
		return degreeX;
	}

	@Override
	public void setDegreeX(double degreeX) {
		// FIXME 若范围设置错误，应有错误表示
		if (minDegreeX <= degreeX && maxDegreeX >= degreeX)
			this.degreeX = degreeX;
	}

	@Override
	public double getMaxDegreeX() {
		return maxDegreeX;
	}

	@Override
	public double getMinDegreeX() {
		return minDegreeX;
	}

	@Override
	public Quaternion changeDefaultOrientation(Quaternion orientation) {
		// Only elements 0 and 1 of the Euler array are reused. The tilt, converted from degrees to
		// radians, takes the first argument slot.
		double[] euler = QuaternionUtils.quaternion2euler(orientation);
		Quaternion changedDegreeXQ = QuaternionUtils.angleQuaternion(
				Math.toRadians(getDegreeX()),
				euler[0],
				euler[1]
		);
		return changedDegreeXQ;

	}
}
