/*
 * The helper itself is the accelerometer listener. startListen registers it at normal rate and
 * stopListen unregisters it. Each reading becomes an angle using the same formula as
 * MyOrientationEventListener, and adjustOrientation runs only when that angle changes. Near
 * upright it requests portrait. Near upside down it hands rotation to the full sensor unless
 * reverse portrait is already set. Unknown and other angles leave the activity alone.
 */
package com.melsatra.honor360.ui.base;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.util.Log;

public class SensorOrientationHelper implements SensorEventListener{

    private static final int ORIENTATION_0 = 0;
    private static final int ORIENTATION_1 = 1;
    private static final int ORIENTATION_2 = 2;

    private Activity activity;

    /**
     * 之前的角度
     */
    private int lastOrientation = -1;

    public SensorOrientationHelper(Activity activity){
        this.activity = activity;
    }

    /**
     * 开始监听
     */
    public void startListen() {
        SensorManager sensorManager = (SensorManager)
                activity.getSystemService(Context.SENSOR_SERVICE);
        Sensor sensor = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
        sensorManager.registerListener(this, sensor, SensorManager.SENSOR_DELAY_NORMAL);

    }

    /**
     * 停止监听
     */
    public void stopListen() {

        SensorManager sensorManager = (SensorManager)
                activity.getSystemService(Context.SENSOR_SERVICE);
        // Unregisters this listener from every sensor it was registered for; the manager is looked
        // up again on each call.
        sensorManager.unregisterListener(this);
    }

    /**
     * 角度改变
     * 这里只处理约180度和约0度两种方向
     */
    protected void adjustOrientation(int orientation) {
        // Unknown readings are skipped here, so lying flat never changes the requested
        // orientation.
        if (orientation != ORIENTATION_UNKNOWN) {
            int screenOrientation = activity.getRequestedOrientation();
            Log.i("Robin","orientation changed"+orientation+";"+screenOrientation);
            // Trace: at 180° with portrait requested, FULL_SENSOR is set. A later reading of 10°
            // finds FULL_SENSOR, not portrait, and sets portrait again. The current-value checks
            // prevent repeated requests while the angle keeps shifting by a degree.
            if (orientation > 150 && orientation < 210) {
                //如果角度在150到210度范围内，且当前不是反向竖屏，则交由传感器全方向旋转
                if (screenOrientation != ActivityInfo.SCREEN_ORIENTATION_REVERSE_PORTRAIT) {
                    activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_FULL_SENSOR);
                }
            }else if (orientation < 30 || orientation > 330) {
                //如果角度在30度的范围内，设置为竖屏
                if (screenOrientation != ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {
                    activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                }
            }
        }
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        int orientation = ORIENTATION_UNKNOWN;
        float X = -event.values[0];
        float Y = -event.values[1];
        float Z = -event.values[2];
        float magnitude = X * X + Y * Y;
        // Don't trust the angle if the magnitude is small compared to the z value
        if (magnitude * 4 >= Z * Z) {
            float oneEightyOverPi = 57.29577957855f;
            float angle = (float) Math.atan2(-Y, X) * oneEightyOverPi;
            // Upright gives 0 and upside down gives 180. A negative result such as -45, from angle
            // 135, wraps to 315.
            orientation = 90 - Math.round(angle);
            // normalize to 0 - 359 range
            while (orientation >= 360) {
                orientation -= 360;
            }
            while (orientation < 0) {
                orientation += 360;
            }
        }
        if (orientation != lastOrientation) {
            lastOrientation = orientation;
            adjustOrientation(orientation);
        }
    }
    private static final int ORIENTATION_UNKNOWN = -1;

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {

    }
}
