/*
 * Carries the seconds left before auto-stop; VideoRecorder posts it near the limit.
 */
package com.melsatra.honor360.camera.event;

/**
 * 录像即将自动停止
 */
public class VideoRecordAutoStopEvent {

    public int timeRemained = 0;

    public VideoRecordAutoStopEvent(int timeRemained) {
        this.timeRemained = timeRemained;
    }
}
