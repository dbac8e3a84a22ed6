/*
 * Fish-eye settings and the constructors that start from them. The primary FOV is pinned at 100,
 * the primary distance runs 650–1588, the secondary FOV runs 75–140, the secondary distance is
 * pinned at 375, and the tilt runs −90..90 with a default of 0. Each constructor first applies
 * these defaults, then replaces each given value only when it lies inside its range, keeping the
 * default otherwise.
 */
package com.melsatra.insta360.sdk.render.renderer.strategy;

public class FishEyeStrategy extends BaseRenderEffectStrategy {

	public FishEyeStrategy() {
		super();
	}

	public FishEyeStrategy(double fov, double cameraDistance) {
		super();
		// Because the primary FOV range is 100..100, any fov other than 100 is dropped and the
		// default stays. For example, passing 120 leaves primaryFov at 100.
		if (fov >= primaryMinFov && fov <= primaryMaxFov)
			this.primaryFov = fov;

		if (cameraDistance >= primaryMinCameraDistance
				&& cameraDistance <= primaryMaxCameraDistance)
			this.primaryCameraDistance = cameraDistance;

	}

	public FishEyeStrategy(double primaryFov, double primaryCameraDistance, double secondaryFov, double secondaryCameraDistance) {
		super();
		if (primaryFov >= primaryMinFov && primaryFov <= primaryMaxFov)
			this.primaryFov = primaryFov;

		if (primaryCameraDistance >= primaryMinCameraDistance
				&& primaryCameraDistance <= primaryMaxCameraDistance)
			this.primaryCameraDistance = primaryCameraDistance;

		if (secondaryFov >= secondaryMinFov && secondaryFov <= secondaryMaxFov)
			this.secondaryFov = secondaryFov;

		// The range 375..375 lets only 375 through, which is also the default.
		if (secondaryCameraDistance >= secondaryMinCameraDistance
				&& secondaryCameraDistance <= secondaryMaxCameraDistance)
			this.secondaryCameraDistance = secondaryCameraDistance;

	}

	public FishEyeStrategy(double primaryFov, double primaryCameraDistance, double secondaryFov, double secondaryCameraDistance, double degreeX) {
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


		// For example, 45 is stored, while 120 is dropped and the tilt stays 0.
		if (degreeX >= minDegreeX && degreeX <= maxDegreeX)
			this.degreeX = degreeX;

	}

	@Override
	protected void resetDefaults() {
		primaryFov = 100;
		primaryMinFov = 100;
		primaryMaxFov = 100;

		secondaryFov = 130;
		secondaryMinFov = 75;
		secondaryMaxFov = 140;

		primaryCameraDistance = 650;
		primaryMinCameraDistance = 650;
		primaryMaxCameraDistance = 1588;

		secondaryCameraDistance = 375;
		secondaryMinCameraDistance = 375;
		secondaryMaxCameraDistance = 375;

		degreeX = 0;
		minDegreeX = -90;
		maxDegreeX = 90;

	}

}
