package com.melsatra.insta360.sdk.render.ext3d.geometry;

import com.melsatra.insta360.arutils.texture.FishEyeTexture;

import org.rajawali3d.math.Matrix4;

/**
 * The stitched 2:1 plane drawn through a DualUvMaterial, which blends the two lenses per vertex.
 */
public class StitchPlane extends StitchLoopPlane {

    public StitchPlane(FishEyeTexture texture, float halfWidth, int segmentsW, int segmentsH, Matrix4 preMatrix, Matrix4 postMatrix) {
        super(texture, halfWidth, segmentsW, segmentsH, preMatrix, postMatrix);
    }
}
