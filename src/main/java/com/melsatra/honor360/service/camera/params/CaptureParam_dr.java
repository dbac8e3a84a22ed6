/*
 * Parameter with id Ids.dr whose name, display text and icon are all constants; it reads no camera
 * or stored state.
 */
package com.melsatra.honor360.service.camera.params;

import com.melsatra.honor360.R;

public class CaptureParam_dr extends CaptureParam {
    @Override
    public Integer getId() {
        return Ids.dr;
    }

    @Override
    public String getName() {
        return "DR";
    }

    @Override
    public String getDisplayValue() {
        return "自动";
    }

    @Override
    public Integer getIcon() {
        return R.drawable.set_dr;
    }
}
