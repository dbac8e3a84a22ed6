/*
 * Holds a generated integer resource identifier for the application name.
 */
package com.melsatra.insta360.imagecache;

public final class ImageCacheResources {

    public static final class StringResources {

        public static final int app_name = 2131230893;
    }
}
