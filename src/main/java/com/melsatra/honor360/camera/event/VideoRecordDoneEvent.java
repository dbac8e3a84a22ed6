/*
 * Event for a finished video recording, carrying the file path and an integer error code.
 */
package com.melsatra.honor360.camera.event;

/**
 * 录像完成
 */
public class VideoRecordDoneEvent {

    public String filePath;
    public int error;

    public VideoRecordDoneEvent(String filePath, int error) {
        this.filePath = filePath;
        this.error = error;
    }
}
