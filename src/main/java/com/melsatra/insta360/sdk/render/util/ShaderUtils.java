package com.melsatra.insta360.sdk.render.util;

/**
 * Turns an image fragment shader into the one for video frames, which come in as an external OES
 * texture.
 */
public class ShaderUtils {

    private static final String OES_EXTENSION = "#extension GL_OES_EGL_image_external : require\n";

    public static String toVideoShader(String fragmentShader) {
        if (fragmentShader.contains("samplerExternalOES")) {
            return fragmentShader;
        }
        return OES_EXTENSION + fragmentShader.replace("sampler2D", "samplerExternalOES");
    }

    public static String convertFragmentShader(String fragmentShader) {
        return toVideoShader(fragmentShader);
    }

    public static String convertShader(String fragmentShader) {
        return toVideoShader(fragmentShader);
    }
}
