package com.melsatra.insta360.sdk.render.controller.gyro;

import org.rajawali3d.math.Quaternion;
import org.rajawali3d.math.vector.Vector3;

/**
 * Levels a still image from the sensor readings saved with it: the rotation that takes the gravity
 * measured at capture time back to the upright axis.
 */
public class CImageGyroController {

    private final Quaternion gyroQuaternion = new Quaternion();

    /**
     * @param gyro ax, ay, az, gx, gy, gz as saved in the extra data; the gravity sensor reading is
     *             used when present, else the accelerometer.
     */
    public CImageGyroController(float[] gyro) {
        if (gyro != null && gyro.length >= 6) {
            Vector3 gravity = new Vector3(gyro[3], gyro[4], gyro[5]);
            if (gravity.length() == 0) {
                gravity.setAll(gyro[0], gyro[1], gyro[2]);
            }
            // No reading saved: the image stays as it is.
            if (gravity.length() > 0) {
                gravity.normalize();
                Vector3 axis = gravity.clone().cross(Vector3.Y);
                if (axis.length() > 0) {
                    double angle = Math.toDegrees(Math.acos(Math.max(-1, Math.min(1, gravity.dot(Vector3.Y)))));
                    gyroQuaternion.fromAngleAxis(axis, angle);
                } else if (gravity.dot(Vector3.Y) < 0) {
                    gyroQuaternion.fromAngleAxis(Vector3.X, 180);
                }
            }
        }
    }

    public Quaternion getGyroQuaternion() {
        return gyroQuaternion;
    }
}
