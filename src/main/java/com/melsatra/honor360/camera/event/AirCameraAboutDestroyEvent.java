package com.melsatra.honor360.camera.event;

/**
 * 正在关闭相机
 */
public class AirCameraAboutDestroyEvent {

}
