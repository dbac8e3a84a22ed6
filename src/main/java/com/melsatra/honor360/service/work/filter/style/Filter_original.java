/*
 * Defines the unfiltered entry. Its name is the fixed string original rather than a name reported
 * by the library, and it supplies null instead of a GPU filter.
 */
package com.melsatra.honor360.service.work.filter.style;

import android.content.Context;

import com.melsatra.android.gpuimage.GPUImageFilter;
import com.melsatra.honor360.R;

public class Filter_original extends StyleFilter {

    @Override
    public String getDisplayName() {
        return "original";
    }

    @Override
    public Integer getFilterPreviewResId() {
        return R.mipmap.filter_img_01original;
    }

    @Override
    public String initFilterName() {
        return "original";
    }

    @Override
    public GPUImageFilter getGPUFilter(Context context) {
        return null;
    }

}
