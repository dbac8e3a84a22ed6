package com.melsatra.insta360.sdk.render.renderer.strategy;

/**
 * 透视效果: the camera stays at the centre of the sphere, as a normal lens sees the scene.
 */
public class PerspectiveStrategy extends BaseRenderEffectStrategy {

	public PerspectiveStrategy() {
		super();
	}

	@Override
	protected void resetDefaults() {
		primaryFov = 75;
		primaryMinFov = 30;
		primaryMaxFov = 100;

		secondaryFov = 90;
		secondaryMinFov = 60;
		secondaryMaxFov = 110;

		primaryCameraDistance = 0;
		primaryMinCameraDistance = 0;
		primaryMaxCameraDistance = 0;

		secondaryCameraDistance = 0;
		secondaryMinCameraDistance = 0;
		secondaryMaxCameraDistance = 0;

		degreeX = 0;
		minDegreeX = -90;
		maxDegreeX = 90;
	}

}
