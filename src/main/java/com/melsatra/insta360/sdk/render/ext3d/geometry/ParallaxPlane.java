/*
 * Unrolls one lens onto a flat 2:1 grid. The base mesh places each vertex with position below and
 * samples its UVs from the single lens, wrapped here in a one-lens texture.
 */
package com.melsatra.insta360.sdk.render.ext3d.geometry;

import com.melsatra.insta360.arutils.texture.FishEyeLens;
import com.melsatra.insta360.arutils.texture.FishEyeTexture;

import org.rajawali3d.math.vector.Vector3;

/**
 * One lens's half of a stereo (parallax) pair, unrolled on a 2:1 plane: the UVs come from that
 * lens alone.
 */
public class ParallaxPlane extends FishEyeMesh {

    private final float width;
    private final float height;

    public ParallaxPlane(FishEyeLens lens, float halfWidth, int segmentsW, int segmentsH) {
        super(new FishEyeTexture(1, new FishEyeLens[]{lens}), segmentsW, segmentsH, null, null);
        // A halfWidth of 1 gives a plane 2 wide and 1 high.
        this.width = halfWidth * 2;
        this.height = halfWidth;
        // Built only after width and height are set, because position reads them.
        buildGeometry();
    }

    public float getWidth() {
        return width;
    }

    public float getHeight() {
        return height;
    }

    public void setLens(FishEyeLens lens) {
        setTexture(new FishEyeTexture(1, new FishEyeLens[]{lens}));
    }

    @Override
    protected void position(double u, double v, Vector3 out) {
        out.setAll((u - 0.5) * width, (0.5 - v) * height, 0);
    }
}
