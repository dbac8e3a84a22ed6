/*
 * Parameter with id Ids.night_mode whose name, display text and icon are all constants; it reads
 * no camera or stored state.
 */
package com.melsatra.honor360.service.camera.params;

import com.melsatra.honor360.R;

public class CaptureParam_night_mode extends CaptureParam {
    @Override
    public Integer getId() {
        return Ids.night_mode;
    }

    @Override
    public String getName() {
        return "夜间模式";
    }

    @Override
    public String getDisplayValue() {
        return "关闭";
    }

    @Override
    public Integer getIcon() {
        return R.drawable.set_night;
    }
}
