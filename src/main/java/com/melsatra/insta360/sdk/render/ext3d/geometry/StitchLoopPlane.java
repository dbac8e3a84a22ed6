package com.melsatra.insta360.sdk.render.ext3d.geometry;

import com.melsatra.insta360.arutils.texture.FishEyeTexture;

import org.rajawali3d.math.Matrix4;
import org.rajawali3d.math.vector.Vector3;

/**
 * The whole panorama unrolled on a 2:1 plane (equirectangular), stitched from the lenses: the
 * first lens's UVs are the texture coordinates, the second lens's go along as a second set.
 */
public class StitchLoopPlane extends FishEyeMesh {

    private final float width;
    private final float height;

    public StitchLoopPlane(FishEyeTexture texture, float halfWidth, int segmentsW, int segmentsH, Matrix4 preMatrix, Matrix4 postMatrix) {
        super(texture, segmentsW, segmentsH, preMatrix, postMatrix);
        this.width = halfWidth * 2;
        this.height = halfWidth;
        buildGeometry();
    }

    public float getWidth() {
        return width;
    }

    public float getHeight() {
        return height;
    }

    /**
     * Recomputes the UVs from the current matrices.
     */
    public void update() {
        updateUVs();
    }

    public void updateLens(FishEyeTexture texture) {
        setTexture(texture);
    }

    /**
     * {first lens UVs, second lens UVs}.
     */
    public float[][] getUVs() {
        return new float[][]{uvs, secondUVs};
    }

    /**
     * Takes UVs laid out for a plane of the same grid, without recomputing them.
     */
    public void setUVs(float[] uvs, float[] secondUVs) {
        this.uvs = uvs;
        this.secondUVs = secondUVs;
        getGeometry().setTextureCoords(uvs, true);
        handOnSecondUVs();
    }

    @Override
    protected void position(double u, double v, Vector3 out) {
        out.setAll((u - 0.5) * width, (0.5 - v) * height, 0);
    }
}
