/*
 * Little-planet settings. The primary FOV runs 100–148 with a default of 148, and the secondary
 * FOV runs 90–140 with a default of 140. Both camera distances run 650–750 with a default of 750,
 * and the tilt runs −90..90 with a default of −90. Constructors start from these defaults and
 * override a value only when the argument lies inside its range.
 */
package com.melsatra.insta360.sdk.render.renderer.strategy;

/**
 * 小行星效果
 */
public class LittleStarStrategy extends BaseRenderEffectStrategy {

	public LittleStarStrategy() {
		super();
	}

	/**
	 * Only the primary FOV can be changed here. For example, 120 is kept, while 160 is out of
	 * range and leaves 148.
	 */
	public LittleStarStrategy(double fov) {
		super();
		if (fov >= primaryMinFov && fov <= primaryMaxFov)
			this.primaryFov = fov;

	}

	public LittleStarStrategy(double fov, double cameraDistance) {
		super();
		if (fov >= primaryMinFov && fov <= primaryMaxFov)
			this.primaryFov = fov;

		// For example, 700 is stored, but 800 exceeds the maximum of 750 and is ignored.
		if (cameraDistance >= primaryMinCameraDistance
				&& cameraDistance <= primaryMaxCameraDistance)
			this.primaryCameraDistance = cameraDistance;

	}

	public LittleStarStrategy(double primaryFov, double primaryCameraDistance, double secondaryFov, double secondaryCameraDistance) {
		super();
		if (primaryFov >= primaryMinFov && primaryFov <= primaryMaxFov)
			this.primaryFov = primaryFov;

		if (primaryCameraDistance >= primaryMinCameraDistance
				&& primaryCameraDistance <= primaryMaxCameraDistance)
			this.primaryCameraDistance = primaryCameraDistance;

		if (secondaryFov >= secondaryMinFov && secondaryFov <= secondaryMaxFov)
			this.secondaryFov = secondaryFov;

		if (secondaryCameraDistance >= secondaryMinCameraDistance
				&& secondaryCameraDistance <= secondaryMaxCameraDistance)
			this.secondaryCameraDistance = secondaryCameraDistance;

	}

	public LittleStarStrategy(double primaryFov, double primaryCameraDistance, double secondaryFov, double secondaryCameraDistance, double degreeX) {
		super();
		if (primaryFov >= primaryMinFov && primaryFov <= primaryMaxFov)
			this.primaryFov = primaryFov;

		if (primaryCameraDistance >= primaryMinCameraDistance
				&& primaryCameraDistance <= primaryMaxCameraDistance)
			this.primaryCameraDistance = primaryCameraDistance;

		if (secondaryFov >= secondaryMinFov && secondaryFov <= secondaryMaxFov)
			this.secondaryFov = secondaryFov;

		if (secondaryCameraDistance >= secondaryMinCameraDistance
				&& secondaryCameraDistance <= secondaryMaxCameraDistance)
			this.secondaryCameraDistance = secondaryCameraDistance;

		// Out-of-range values keep the default of −90, the bottom of the range.
		if (degreeX >= minDegreeX && degreeX <= maxDegreeX)
			this.degreeX = degreeX;

	}

	@Override
	protected void resetDefaults() {
		primaryFov = 148;
		primaryMinFov = 100;
		primaryMaxFov = 148;

		secondaryFov = 140;
		secondaryMinFov = 90;
		secondaryMaxFov = 140;

		primaryCameraDistance = 750;
		primaryMinCameraDistance = 650;
		primaryMaxCameraDistance = 750;

		secondaryCameraDistance = 750;
		secondaryMinCameraDistance = 650;
		secondaryMaxCameraDistance = 750;

		// changeDefaultOrientation receives this as −π/2 radians.
		degreeX = -90;
		minDegreeX = -90;
		maxDegreeX = 90;
	}

}
