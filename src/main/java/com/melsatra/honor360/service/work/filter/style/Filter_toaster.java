/*
 * Defines the toaster style entry: display label, preview image, and a new FWToasterFilter on each
 * getGPUFilter call.
 */
package com.melsatra.honor360.service.work.filter.style;

import android.content.Context;

import com.melsatra.android.gpuimage.GPUImageFilter;
import com.melsatra.android.gpuimage.extra.impl.FWToasterFilter;
import com.melsatra.android.gpuimage.extra.impl.FilterNameUtils;
import com.melsatra.honor360.R;
import com.melsatra.honor360.app.AirApplication;

public class Filter_toaster extends StyleFilter {

    @Override
    public String getDisplayName() {
        return "toaster";
    }

    @Override
    public Integer getFilterPreviewResId() {
        return R.mipmap.filter_img_09toaster;
    }

    @Override
    public String initFilterName() {
        // Builds a throwaway filter on the application context just to read its library name;
        // StyleFilter caches the result on first use.
        return FilterNameUtils.getFilterName(new FWToasterFilter(AirApplication.getInstance()));
    }

    @Override
    public GPUImageFilter getGPUFilter(Context context) {
        return new FWToasterFilter(context);
    }

}
