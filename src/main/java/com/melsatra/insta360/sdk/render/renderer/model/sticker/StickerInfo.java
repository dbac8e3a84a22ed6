package com.melsatra.insta360.sdk.render.renderer.model.sticker;

import org.rajawali3d.math.vector.Vector3;

import java.io.Serializable;

/**
 * A sticker described by value, so that an export request can carry it to the export service:
 * the image resource, the angle it covers (degrees), where on the sphere it sits and its rotation.
 */
public class StickerInfo implements Serializable {

    private final String name;
    private final int resid;
    private final double angle;
    private final float rotation;
    // Vector3 is not serializable, so the direction is kept as numbers.
    private final double[] center;

    public StickerInfo(String name, int resid, double angle, Vector3 center, float rotation) {
        this.name = name;
        this.resid = resid;
        this.angle = angle;
        this.center = new double[]{center.x, center.y, center.z};
        this.rotation = rotation;
    }

    public String getName() {
        return name;
    }

    public int getResid() {
        return resid;
    }

    public double getAngle() {
        return angle;
    }

    public Vector3 getCenter() {
        return new Vector3(center[0], center[1], center[2]);
    }

    public float getRotation() {
        return rotation;
    }
}
