/*
 * Holds one integer string resource identifier in a nested constant class.
 */
package com.melsatra.insta360.arutils;

public final class ResourceIds {

    public static final class StringIds {
        public static final int app_name = 2131230893;
    }

}
