package com.melsatra.honor360;

import android.opengl.GLES20;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowGLES20;

/**
 * The host's GL strings: Robolectric's GLES20 answers glGetString with null, which Rajawali splits;
 * here there is no GL, so every GL string is empty.
 */
@Implements(GLES20.class)
public class ShadowGLES20Strings extends ShadowGLES20 {

    @Implementation
    protected static String glGetString(int name) {
        return "";
    }
}
