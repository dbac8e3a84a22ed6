package com.melsatra.insta360.sdk.render.ext3d.geometry;

import com.melsatra.insta360.arutils.texture.FishEyeTexture;

import org.rajawali3d.math.Matrix4;
import org.rajawali3d.math.vector.Vector3;

/**
 * A sphere textured from the fisheye image directly: each vertex takes the UV of the lens that
 * sees its direction best, so one texture coordinate set serves both lenses.
 */
public class FishEyeSphere extends FishEyeMesh {

    private final int radius;

    public FishEyeSphere(int radius, int segmentsW, int segmentsH, FishEyeTexture texture, Matrix4 preMatrix, Matrix4 postMatrix) {
        super(texture, segmentsW, segmentsH, preMatrix, postMatrix);
        this.radius = radius;
        buildGeometry();
    }

    public void updateLens(FishEyeTexture texture) {
        setTexture(texture);
    }

    @Override
    protected void computeUVs() {
        super.computeUVs();
        for (int k = 0; k < alphas.length; k++) {
            if (alphas[k] < 0.5f) {
                uvs[2 * k] = secondUVs[2 * k];
                uvs[2 * k + 1] = secondUVs[2 * k + 1];
            }
        }
    }

    @Override
    protected void position(double u, double v, Vector3 out) {
        direction(u, v, out);
        out.multiply(radius);
    }
}
