/*
 * Converts density-independent pixels to pixels, e.g. 3 dp at density 1.5 gives 4.5, rounded to 5.
 */
package com.melsatra.honor360.util;

import android.content.Context;

public class DensityKit {

    /**
     * Rounded to the nearest pixel.
     */
    public static int dip2px(Context context, float dp) {
        float scale = context.getResources().getDisplayMetrics().density;
        return Math.round(dp * scale);
    }

}
