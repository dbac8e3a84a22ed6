/*
 * Event for a finished photo capture, carrying the saved file's path.
 */
package com.melsatra.honor360.camera.event;

/**
 * 拍照完成
 */
public class PhotoCaptureDoneEvent {


    public String filePath;

    public PhotoCaptureDoneEvent(String filePath) {
        this.filePath = filePath;
    }
}
