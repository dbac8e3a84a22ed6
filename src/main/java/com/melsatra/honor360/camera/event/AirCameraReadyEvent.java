package com.melsatra.honor360.camera.event;

/**
 * 相机已准备就绪
 */
public class AirCameraReadyEvent {

}
