package com.melsatra.honor360.camera.event;

/**
 * 相机初始化
 */
public class AirCameraInitEvent {

}
