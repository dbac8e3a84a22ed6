/*
 * Event carrying a camera error message in its public error field.
 */
package com.melsatra.honor360.camera.event;

/**
 * 相机错误
 */
public class AirCameraDeviceErrorEvent {

    public String error;

    public AirCameraDeviceErrorEvent(String error) {
        this.error = error;
    }
}
