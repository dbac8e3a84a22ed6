/*
 * Parameter with id Ids.level whose name, display text and icon are all constants; it reads no
 * camera or stored state.
 */
package com.melsatra.honor360.service.camera.params;

import com.melsatra.honor360.R;

public class CaptureParam_level extends CaptureParam {
    @Override
    public Integer getId() {
        return Ids.level;
    }

    @Override
    public String getName() {
        return "LEVEL";
    }

    @Override
    public String getDisplayValue() {
        return "关闭";
    }

    @Override
    public Integer getIcon() {
        return R.drawable.set_level;
    }
}
