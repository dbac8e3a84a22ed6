package com.melsatra.insta360.sdk.render.util;

import org.rajawali3d.math.Quaternion;

/**
 * Euler angles (radians) of a holder orientation, composed as a rotation about X, then Z, then Y:
 * q = qx(x) * qz(z) * qy(y). The two methods are inverse to each other.
 */
public class QuaternionUtils {

    /**
     * Builds the orientation from the angle about Z, the angle about X and the angle about Y.
     */
    public static Quaternion angleQuaternion(double angleZ, double angleX, double angleY) {
        double[] q = multiply(axis(angleX, 1, 0, 0), multiply(axis(angleZ, 0, 0, 1), axis(angleY, 0, 1, 0)));
        return new Quaternion(q[0], q[1], q[2], q[3]);
    }

    /**
     * Returns {angleX, angleY, angleZ}.
     */
    public static double[] quaternion2euler(Quaternion quaternion) {
        double w = quaternion.w, x = quaternion.x, y = quaternion.y, z = quaternion.z;
        double norm = Math.sqrt(w * w + x * x + y * y + z * z);
        if (norm > 0) {
            w /= norm;
            x /= norm;
            y /= norm;
            z /= norm;
        }
        double r00 = 1 - 2 * (y * y + z * z);
        double r01 = 2 * (x * y - w * z);
        double r02 = 2 * (x * z + w * y);
        double r11 = 1 - 2 * (x * x + z * z);
        double r21 = 2 * (y * z + w * x);
        double angleZ = Math.asin(Math.max(-1, Math.min(1, -r01)));
        double angleX = Math.atan2(r21, r11);
        double angleY = Math.atan2(r02, r00);
        return new double[]{angleX, angleY, angleZ};
    }

    private static double[] axis(double angle, double ax, double ay, double az) {
        double s = Math.sin(angle / 2);
        return new double[]{Math.cos(angle / 2), ax * s, ay * s, az * s};
    }

    // Hamilton product, as {w, x, y, z}
    private static double[] multiply(double[] p, double[] q) {
        return new double[]{
                p[0] * q[0] - p[1] * q[1] - p[2] * q[2] - p[3] * q[3],
                p[0] * q[1] + p[1] * q[0] + p[2] * q[3] - p[3] * q[2],
                p[0] * q[2] - p[1] * q[3] + p[2] * q[0] + p[3] * q[1],
                p[0] * q[3] + p[1] * q[2] - p[2] * q[1] + p[3] * q[0]};
    }
}
