/*
 * The three capture modes: taking a photo, recording video and live streaming.
 */
package com.melsatra.honor360.service.camera.device;

public enum CaptureMode {
    TAKE_PHOTO,
    RECORD_VIDEO,
    LIVE;
}
