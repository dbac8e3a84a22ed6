package com.melsatra.honor360.camera.event;

/**
 * 预览流已打开
 */
public class PreviewSteamOpenEvent {

}
