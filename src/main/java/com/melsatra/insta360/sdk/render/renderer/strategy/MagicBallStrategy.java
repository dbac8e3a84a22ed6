package com.melsatra.insta360.sdk.render.renderer.strategy;

/**
 * 水晶球效果: the camera stands outside the sphere and looks at it whole.
 */
public class MagicBallStrategy extends BaseRenderEffectStrategy {

	public MagicBallStrategy() {
		super();
	}

	/**
	 * A distance outside 1000..2400 is ignored, and the default of 1588 stays.
	 */
	public MagicBallStrategy(double cameraDistance) {
		super();
		if (cameraDistance >= primaryMinCameraDistance
				&& cameraDistance <= primaryMaxCameraDistance)
			this.primaryCameraDistance = cameraDistance;
	}

	public MagicBallStrategy(double fov, double cameraDistance) {
		super();
		if (fov >= primaryMinFov && fov <= primaryMaxFov)
			this.primaryFov = fov;

		if (cameraDistance >= primaryMinCameraDistance
				&& cameraDistance <= primaryMaxCameraDistance)
			this.primaryCameraDistance = cameraDistance;
	}

	/**
	 * The sphere has radius 800; from 1588 away it spans about 60 degrees, so the default FOV
	 * shows it whole with a margin.
	 */
	@Override
	protected void resetDefaults() {
		primaryFov = 70;
		primaryMinFov = 40;
		primaryMaxFov = 100;

		secondaryFov = 80;
		secondaryMinFov = 50;
		secondaryMaxFov = 110;

		primaryCameraDistance = 1588;
		primaryMinCameraDistance = 1000;
		primaryMaxCameraDistance = 2400;

		secondaryCameraDistance = 1588;
		secondaryMinCameraDistance = 1000;
		secondaryMaxCameraDistance = 2400;

		degreeX = 0;
		minDegreeX = -90;
		maxDegreeX = 90;
	}

}
