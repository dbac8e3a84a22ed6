/*
 * Holds integer resource identifiers for one color and one string in nested constant classes.
 */
package com.melsatra.insta360.res;

public final class AppResources {
    public static final class ColorIds {
        public static final int black = 2131165186;
    }

    public static final class StringIds {
        public static final int app_name = 2131230893;
    }

}
