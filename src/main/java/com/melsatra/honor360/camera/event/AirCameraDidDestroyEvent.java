package com.melsatra.honor360.camera.event;

/**
 * 相机已断开
 */
public class AirCameraDidDestroyEvent {

}
