/*
 * Converts accelerometer readings into a device rotation angle. enable registers an inner sensor
 * listener, which turns each event into degrees 0–359, or ORIENTATION_UNKNOWN when the device lies
 * too flat. The abstract onOrientationChanged is called only when that value differs from the
 * previous one, while an optional OrientationListener receives every raw reading. enable and
 * disable are idempotent through the enabled flag, and every method except canDetectOrientation
 * does nothing on devices without an accelerometer.
 */
package com.melsatra.honor360.ui.base;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.view.OrientationListener;

public abstract class MyOrientationEventListener {
    private static final String TAG = "MyOrientationEventListener";

    private static final boolean DEBUG = false;
    private static final boolean VERBOSE = false;

    private SensorManager sensorManager;
    private Sensor sensor;
    private SensorEventListener sensorListener;
    private OrientationListener orientationListener;

    private int sensorDelay;

    public static final int ORIENTATION_UNKNOWN = -1;

    /**
     * Starts as unknown, so a device lying flat at first produces no callback, and the first
     * tilted reading does.
     */
    private int lastOrientation = ORIENTATION_UNKNOWN;

    private boolean enabled = false;

    public MyOrientationEventListener(Context context) {
        this(context, SensorManager.SENSOR_DELAY_NORMAL);
    }

    public MyOrientationEventListener(Context context, int rate) {
        sensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
        sensorDelay = rate;

        sensor = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
        // With no accelerometer, sensorListener stays null; the guards in enable and disable keep
        // it from being used.
        if (sensor != null) {
            sensorListener = new SensorEventListenerImpl();
        }
    }


    public abstract void onOrientationChanged(int orientation);

    void setOrientationListener(OrientationListener listener) {
        this.orientationListener = listener;
    }

    public void enable() {
        if (sensor != null && !enabled) {
            sensorManager.registerListener(sensorListener, sensor, sensorDelay);
            enabled = true;
        }
    }

    public void disable() {
        if (sensor != null && enabled) {
            sensorManager.unregisterListener(sensorListener);
            enabled = false;
        }
    }

    public boolean canDetectOrientation() {
        return sensor != null;
    }

    class SensorEventListenerImpl implements SensorEventListener {
        private static final int ORIENTATION_0 = 0;
        private static final int ORIENTATION_1 = 1;
        private static final int ORIENTATION_2 = 2;

        public void onSensorChanged(SensorEvent event) {
            int orientation = ORIENTATION_UNKNOWN;
            float X = -event.values[0];
            float Y = -event.values[1];
            float Z = -event.values[2];
            float magnitude = X*X + Y*Y;
            // Don't trust the angle if the magnitude is small compared to the z value
            if (magnitude * 4 >= Z*Z) {
                float oneEightyOverPi = 57.29577957855f;
                // Worked example: upright, values[1]≈9.8, so Y=-9.8, atan2(9.8, 0)=90° and
                // orientation=0. Upside down, Y=9.8 gives -90° and orientation=180.
                float angle = (float) Math.atan2(-Y, X) * oneEightyOverPi;
                orientation = 90 - Math.round(angle);
                // normalize to 0 - 359 range
                while (orientation >= 360) {
                    orientation -= 360;
                }
                // 90 minus an atan2 result in (-180, 180] lies in [-90, 270), so only negative
                // values need wrapping; for example, angle 135 gives -45, which becomes 315.
                while (orientation < 0) {
                    orientation += 360;
                }
            }

            if (orientationListener != null) {
                // The extra listener is called for every event, before the change filter below.
                orientationListener.onSensorChanged(1, event.values);
            }

            if (orientation != lastOrientation) {
                lastOrientation = orientation;
                MyOrientationEventListener.this.onOrientationChanged(orientation);
            }
        }
        public void onAccuracyChanged(Sensor sensor, int accuracy) {
        }
    }

}
