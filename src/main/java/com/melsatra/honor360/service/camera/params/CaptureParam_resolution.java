/*
 * Resolution parameter whose display text is the height of the resolution currently stored through
 * CameraParamProvider, followed by "P".
 */
package com.melsatra.honor360.service.camera.params;

import com.melsatra.honor360.R;
import com.melsatra.honor360.app.AirApplication;
import com.melsatra.honor360.model.camera.Resolution;

public class CaptureParam_resolution extends CaptureParam<String> {
    @Override
    public Integer getId() {
        return Ids.resolution;
    }

    @Override
    public String getName() {
        return AirApplication.getInstance().getString(R.string.resolution);
    }

    @Override
    public String getDisplayValue() {
        return formatValue(CameraParamProvider.getInstance().getCurrentResolution());
    }

    @Override
    public Integer getIcon() {
        return R.drawable.set_resolution;
    }

    /**
     * Takes a Resolution, not a String, so it does not override formatValue(String); a height of
     * 960 gives "960P".
     */
    public String formatValue(Resolution resolution) {
        return resolution.getHeight() + "P";
    }
}
