// Stand-in for the Cardboard SDK's HeadTracker: the head view follows the rotation vector sensor.
package com.google.vrtoolkit.cardboard.sensors;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.opengl.Matrix;

public class HeadTracker implements SensorEventListener {
    private final SensorManager sensorManager;
    private final float[] headView = new float[16];

    public HeadTracker(Context context) {
        sensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
        Matrix.setIdentityM(headView, 0);
    }

    // Without a rotation vector sensor the head view stays at rest.
    public void startTracking() {
        Sensor sensor = sensorManager.getDefaultSensor(Sensor.TYPE_ROTATION_VECTOR);
        if (sensor != null) {
            sensorManager.registerListener(this, sensor, SensorManager.SENSOR_DELAY_GAME);
        }
    }

    public void stopTracking() {
        sensorManager.unregisterListener(this);
    }

    public void getLastHeadView(float[] out, int offset) {
        synchronized (headView) {
            System.arraycopy(headView, 0, out, offset, 16);
        }
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        synchronized (headView) {
            // The rotation matrix from the rotation vector sensor becomes the head view unchanged,
            // unlike the Cardboard SDK's tracker, which fuses gyroscope and accelerometer readings
            // itself.
            SensorManager.getRotationMatrixFromVector(headView, event.values);
        }
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }
}
