/*
 * Contract for a render effect's adjustable parameters: a FOV and camera distance per lens with
 * their ranges, one tilt angle with its range, and a hook that turns a given orientation into the
 * effect's default one.
 */
package com.melsatra.insta360.sdk.render.renderer.strategy;

import org.rajawali3d.math.Quaternion;

public interface IRenderEffectStrategy {

	/**
	 * In BaseRenderEffectStrategy, index 0 is the primary lens and every other index is the
	 * secondary one.
	 */
	double getFov(int lensIndex);

	void setFov(int lensIndex, double fov);

	double getMaxFov(int lensIndex);

	double getMinFov(int lensIndex);

	double getCameraDistance(int lensIndex);

	void setCameraDistance(int lensIndex, double cameraDistance);

	double getMaxCameraDistance(int lensIndex);

	double getMinCameraDistance(int lensIndex);

	double getDegreeX();

	void setDegreeX(double degreeX);

	double getMaxDegreeX();

	double getMinDegreeX();

	Quaternion changeDefaultOrientation(Quaternion orientation);
}
