/*
 * Compile-time switches read by other code; the boolean constants are inlined into callers, so
 * changing one needs those callers rebuilt.
 */
package com.melsatra.honor360.app;

import com.melsatra.honor360.model.camera.Resolution;

/**
 * 核心配置项.
 */
public class Config {

    public static final boolean IS_FACTORY_VERSION = false;
    public static final boolean UPDATE_SPLASH = false;
    public static final boolean DOWNLOAD_BTN_VISIBLE = false;
    public static final Resolution RESOLUTION = Resolution.P960;

    public static final boolean HIDE_FACEBOOK_LIVE = true;

}
