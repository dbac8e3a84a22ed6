/*
 * Exposure parameter whose display text comes from the camera singleton: the localized auto string
 * when automatic exposure is on, otherwise the numeric exposure.
 */
package com.melsatra.honor360.service.camera.params;

import com.melsatra.honor360.R;
import com.melsatra.honor360.app.AirApplication;
import com.melsatra.honor360.camera.AirCamera;

public class CaptureParam_exposure extends CaptureParam<Float> {
    @Override
    public Integer getId() {
        return Ids.exposure;
    }

    @Override
    public String getName() {
        return "曝光";
    }

    @Override
    public String getDisplayValue() {
        AirCamera camera = getCamera();
        // With no camera there is nothing to report, so null is returned.
        if (camera != null) {
            if (camera.isAutoExposure()) {
                return AirApplication.getInstance().getString(R.string.auto);
            } else {
                return formatValue(camera.getExposure());
            }
        }
        return null;
    }

    @Override
    public Integer getIcon() {
        return R.drawable.set_brightness;
    }

    @Override
    public String formatValue(Float exposure) {
        // Uses Float's string form, e.g. 0.5f gives "0.5", -2.5f gives "-2.5" and 0f gives "0.0".
        return String.valueOf(exposure);
    }
}
