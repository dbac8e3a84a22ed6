package com.melsatra.honor360;

import org.rajawali3d.util.Capabilities;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * The host's GL answer: Robolectric has no EGL, so Rajawali's capability probe is told GLES 2
 * and the project's GL code runs up to its GL calls, which do nothing here.
 */
@Implements(value = Capabilities.class, isInAndroidSdk = false)
public class ShadowCapabilities {

    @Implementation
    protected static int getGLESMajorVersion() {
        return 2;
    }

    /** The other GL limits stay 0: there is no GL to ask. */
    @Implementation
    protected void initialize() {
    }

    /** The texture units that every GLES 2 device has at least, so materials take their textures. */
    @Implementation
    public int getMaxTextureImageUnits() {
        return 8;
    }
}
