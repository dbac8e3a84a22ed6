/*
 * Carries the CaptureMode passed to the constructor and exposes it through getCaptureMode; with no
 * setter, the held reference stays fixed.
 */
package com.melsatra.honor360.event;

import com.melsatra.honor360.service.camera.device.CaptureMode;

public class OnSwitchCaptureModeEvent {

    private CaptureMode captureMode;

    public OnSwitchCaptureModeEvent(CaptureMode captureMode) {
        this.captureMode = captureMode;
    }

    public CaptureMode getCaptureMode() {
        return captureMode;
    }

}
