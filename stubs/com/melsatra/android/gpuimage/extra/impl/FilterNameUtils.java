// Stand-in for the maker's GPUImage filter names: a filter's saved name and the filter a saved name stands for.
package com.melsatra.android.gpuimage.extra.impl;

import android.content.Context;

import com.melsatra.android.gpuimage.GPUImageFilter;
import com.melsatra.android.gpuimage.GPUImageFilterGroup;

public class FilterNameUtils {

    /**
     * Beautify type n is named like the app's beautify level n + 1; a group has no name.
     */
    public static String getFilterName(GPUImageFilter filter) {
        if (filter instanceof BeautifyTypeFilter) {
            return "Beautify" + (((BeautifyTypeFilter) filter).getType() + 1);
        }
        return filter == null || filter instanceof GPUImageFilterGroup ? null : filter.getClass().getSimpleName();
    }

    /**
     * Returns null for a null or unknown name, such as "none" or "original".
     */
    public static GPUImageFilter getFilterByName(Context context, String name) {
        if (name == null) {
            return null;
        }
        if (name.matches("Beautify[1-5]")) {
            return new BeautifyTypeFilter(context, name.charAt(8) - '1');
        }
        switch (name) {
            case "FWAmaroFilter": return new FWAmaroFilter(context);
            case "FWBrannanFilter": return new FWBrannanFilter(context);
            case "FWEarlybirdFilter": return new FWEarlybirdFilter(context);
            case "FWHefeFilter": return new FWHefeFilter(context);
            case "FWHudsonFilter": return new FWHudsonFilter(context);
            case "FWInkwellFilter": return new FWInkwellFilter(context);
            case "FWRiseFilter": return new FWRiseFilter(context);
            case "FWSierraFilter": return new FWSierraFilter(context);
            case "FWSutroFilter": return new FWSutroFilter(context);
            case "FWToasterFilter": return new FWToasterFilter(context);
            case "FWValenciaFilter": return new FWValenciaFilter(context);
            case "FWWaldenFilter": return new FWWaldenFilter(context);
            case "FWXproIIFilter": return new FWXproIIFilter(context);
            case "NormalFilter": return new NormalFilter(context);
            default: return null;
        }
    }
}
