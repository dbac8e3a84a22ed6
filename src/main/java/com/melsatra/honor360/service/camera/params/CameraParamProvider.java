/*
 * Keeps one lazily created instance holding four capture parameters, built in the order latency,
 * exposure, resolution, bitrate. getParamsForCaptureMode picks from that list by position, so the
 * constructor's order must stay as it is. The provider also supplies option lists and defaults for
 * latency, exposure, resolution and live bitrate. Current resolution and bitrate are read from and
 * written to AppValue under string keys, so they are shared with any other code using those keys.
 */
package com.melsatra.honor360.service.camera.params;

import com.melsatra.honor360.app.AppValue;
import com.melsatra.honor360.model.camera.Resolution;
import com.melsatra.honor360.service.camera.device.CaptureMode;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class CameraParamProvider {
    /**
     * Step between exposure options; with the loop from -10 to 10 it yields values from -2.5 to
     * 2.5.
     */
    public static final float EXPOSURE_INTERVAL = 0.25f;

    private static CameraParamProvider instance;

    private List<CaptureParam> params = new ArrayList<>();

    public static CameraParamProvider getInstance() {
        if (instance == null) {
            instance = new CameraParamProvider();
        }
        return instance;
    }

    private CameraParamProvider() {
        params.add(new CaptureParam_latency());
        params.add(new CaptureParam_exposure());
        params.add(new CaptureParam_resolution());
        params.add(new CaptureParam_bitrate());
    }

    /**
     * Indexes follow constructor order: photo gets latency and exposure, video gets exposure only,
     * and any other mode gets bitrate (index 3). Resolution (index 2) is never returned here. A
     * null mode throws NullPointerException at equals.
     */
    public List<CaptureParam> getParamsForCaptureMode(CaptureMode captureMode) {
        List<CaptureParam> result = new ArrayList<>();
        if (captureMode.equals(CaptureMode.TAKE_PHOTO)) {
            result.add(params.get(0));
            result.add(params.get(1));
        } else if (captureMode.equals(CaptureMode.RECORD_VIDEO)) {
            result.add(params.get(1));
        } else {
            result.add(params.get(3));
        }
        return result;
    }

    /**
     * Returns the first parameter whose id equals the argument, or null when none matches. The
     * cast is unchecked, so a wrong T fails only where the caller uses the result.
     */
    public <T extends CaptureParam> T getParamById(Integer id) {
        for (CaptureParam captureParam : params) {
            if (id.equals(captureParam.getId())) {
                return (T) captureParam;
            }
        }
        return null;
    }

    public List<Integer> getSupportedLatency() {
        return Arrays.asList(0, 3, 5, 10, 15, 20, 25, 30);
    }

    public Integer getDefaultLatency() {
        return 0;
    }

    public List<Float> getSupportedExposure() {
        List<Float> tmp = new ArrayList<>();
        // Builds 21 values, e.g. i = -10 gives -2.5 and i = 4 gives 1.0; i = 0 gives 0.0, matching
        // the default.
        for (int i = -10; i <= 10; i++) {
            tmp.add(i * EXPOSURE_INTERVAL);
        }
        return tmp;
    }

    public Float getDefaultExposure() {
        return 0f;
    }

    public List<Resolution> getSupportedResolution() {
        return Arrays.asList(Resolution.P960, Resolution.P1280);
    }

    public Resolution getCurrentResolution() {
        return Resolution.parse(AppValue.get("CAMERA_RESOLUTION"));
    }

    public void setCurrentResolution(Resolution resolution) {
        AppValue.set("CAMERA_RESOLUTION", resolution.toString());
    }

    public List<Integer> getSupportedLiveBitrate() {
        return Arrays.asList(1, 2, 4, 6);
    }

    public Integer getDefaultLiveBitrate() {
        // Despite the name, returns the stored bitrate, passing 1 as the fallback value.
        return AppValue.getAsInt("CAMERA_BIT_RATE", 1);
    }

    public void setCurrentLiveBitrate(Integer bitrate) {
        AppValue.setAsInt("CAMERA_BIT_RATE", bitrate);
    }

}
