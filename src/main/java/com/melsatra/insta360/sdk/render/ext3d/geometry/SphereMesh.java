/*
 * Places each grid vertex on a sphere of the given radius, along the panorama direction it shows.
 * The base mesh then maps the lenses onto it through the first UVs, the second UVs and the alphas.
 * The material given here receives the second UVs and the alphas.
 */
package com.melsatra.insta360.sdk.render.ext3d.geometry;

import com.melsatra.insta360.arutils.texture.FishEyeTexture;
import com.melsatra.insta360.sdk.render.ext3d.shader.DualUvMaterial;

import org.rajawali3d.math.Matrix4;
import org.rajawali3d.math.vector.Vector3;

/**
 * A sphere stitched from all lenses of the texture, drawn through a DualUvMaterial.
 */
public class SphereMesh extends FishEyeMesh {

    private final float radius;

    public SphereMesh(float radius, int segmentsW, int segmentsH, FishEyeTexture texture, Matrix4 preMatrix, Matrix4 postMatrix) {
        super(texture, segmentsW, segmentsH, preMatrix, postMatrix);
        this.radius = radius;
        // Built after radius is set, since position scales by it.
        buildGeometry();
    }

    public void setMaterial(DualUvMaterial material) {
        setDualUvMaterial(material);
    }

    @Override
    protected void position(double u, double v, Vector3 out) {
        // For u 0.5 and v 0.5 the direction is (0, 0, -1), so the point becomes (0, 0, -radius).
        direction(u, v, out);
        out.multiply(radius);
    }
}
