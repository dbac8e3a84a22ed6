// Stand-in for the maker's native GL helpers of arcompose: the context handle comes from EGL14, the buffer size is left to the surface.
package com.melsatra.arcompose;

import android.opengl.EGL14;
import android.view.Surface;

public class JniUtils {

    public static long getCurrentEglContextNativeHandle() {
        return EGL14.eglGetCurrentContext().getNativeHandle();
    }

    public static void setSurfaceBufferSize(Surface surface, int width, int height) {
    }
}
