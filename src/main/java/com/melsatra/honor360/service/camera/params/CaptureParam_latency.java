/*
 * Timer parameter whose display text comes from the camera singleton's latency, with zero shown as
 * the localized close string and any other value as seconds.
 */
package com.melsatra.honor360.service.camera.params;

import com.melsatra.honor360.R;
import com.melsatra.honor360.app.AirApplication;
import com.melsatra.honor360.camera.AirCamera;

public class CaptureParam_latency extends CaptureParam<Integer> {
    @Override
    public Integer getId() {
        return Ids.latency;
    }

    @Override
    public String getName() {
        return "延时拍照";
    }

    @Override
    public String getDisplayValue() {
        AirCamera camera = getCamera();
        // Without a camera, null is returned.
        if (camera != null) {
            return formatValue(camera.getLatency());
        }
        return null;
    }

    @Override
    public Integer getIcon() {
        return R.drawable.set_timer;
    }

    @Override
    public String formatValue(Integer latency) {
        // A latency of 0 gives the close string and 5 gives "5s". A null latency throws
        // NullPointerException when unboxed for the comparison.
        return latency == 0 ? AirApplication.getInstance().getString(R.string.close) : String.format("%ds", latency);
    }
}
