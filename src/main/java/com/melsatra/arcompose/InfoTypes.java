/*
 * Integer codes for info events.
 */
package com.melsatra.arcompose;

public class InfoTypes {

    public static final int INFO_TEXTURE_ENCODER_OUTPUT_FPS = 1;

}
