/*
 * Parameter with id Ids.hdr whose name, display text and icon are all constants; it reads no
 * camera or stored state.
 */
package com.melsatra.honor360.service.camera.params;

import com.melsatra.honor360.R;

public class CaptureParam_hdr extends CaptureParam {
    @Override
    public Integer getId() {
        return Ids.hdr;
    }

    @Override
    public String getName() {
        return "HDR";
    }

    @Override
    public String getDisplayValue() {
        return "自动";
    }

    @Override
    public Integer getIcon() {
        return R.drawable.set_hdr;
    }
}
