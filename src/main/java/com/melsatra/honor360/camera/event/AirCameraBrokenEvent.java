package com.melsatra.honor360.camera.event;

/**
 * 断线
 */
public class AirCameraBrokenEvent {

}
