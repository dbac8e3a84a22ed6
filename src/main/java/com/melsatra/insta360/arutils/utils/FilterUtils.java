package com.melsatra.insta360.arutils.utils;

import android.content.Context;

import com.melsatra.android.gpuimage.GPUImageFilter;
import com.melsatra.android.gpuimage.GPUImageFilterGroup;
import com.melsatra.android.gpuimage.extra.impl.FilterNameUtils;

/**
 * Rebuilds the filters that were saved in a file's extra data, beautify first and then style.
 */
public class FilterUtils {

    /**
     * Returns null when the file names no known filter.
     */
    public static GPUImageFilter createFilter(Context context, String path) {
        ExtraDataOperator.Data.ExtraData extraData = ExtraDataOperator.getInstace().getData(path).getExtraData();
        GPUImageFilter beautify = byName(context, extraData.getBefilter());
        GPUImageFilter style = byName(context, extraData.getFilter());
        if (beautify == null || style == null) {
            return beautify != null ? beautify : style;
        }
        GPUImageFilterGroup group = new GPUImageFilterGroup();
        group.addFilter(beautify);
        group.addFilter(style);
        return group;
    }

    private static GPUImageFilter byName(Context context, String name) {
        return name == null ? null : FilterNameUtils.getFilterByName(context, name);
    }
}
