/*
 * Bitrate parameter whose shown value is the bitrate currently selected in BitrateParamPanel,
 * formatted with an "M" suffix.
 */
package com.melsatra.honor360.service.camera.params;

import com.melsatra.honor360.R;
import com.melsatra.honor360.app.AirApplication;
import com.melsatra.honor360.ui.capture.panels.BitrateParamPanel;

public class CaptureParam_bitrate extends CaptureParam<Integer> {
    @Override
    public Integer getId() {
        return Ids.bitrate;
    }

    @Override
    public String getName() {
        return AirApplication.getInstance().getString(R.string.bit_rate);
    }

    @Override
    public String getDisplayValue() {
        // The panel is reached through its static accessor; when it is null there is no value to
        // show and null is returned.
        BitrateParamPanel bitrateParamPanel = BitrateParamPanel.getInstance();
        if (bitrateParamPanel != null) {
            return formatValue(bitrateParamPanel.getSelectedBitrate());
        }
        return null;
    }

    @Override
    public String formatValue(Integer bitrate) {
        // A bitrate of 4 gives "4M"; string concatenation turns null into "nullM".
        return bitrate + "M";
    }

    @Override
    public Integer getIcon() {
        return R.drawable.set_bitrate;
    }
}
