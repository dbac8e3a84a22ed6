/*
 * Parameter with id Ids.white_balance whose name, display text and icon are all constants; it
 * reads no camera or stored state.
 */
package com.melsatra.honor360.service.camera.params;

import com.melsatra.honor360.R;

public class CaptureParam_white_balance extends CaptureParam {
    @Override
    public Integer getId() {
        return Ids.white_balance;
    }

    @Override
    public String getName() {
        return "白平衡";
    }

    @Override
    public String getDisplayValue() {
        return "自动";
    }

    @Override
    public Integer getIcon() {
        return R.drawable.set_wb;
    }
}
