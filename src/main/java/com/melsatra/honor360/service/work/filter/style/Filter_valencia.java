/*
 * Defines the valencia style entry: display label, preview image, and a new FWValenciaFilter on
 * each getGPUFilter call.
 */
package com.melsatra.honor360.service.work.filter.style;

import android.content.Context;

import com.melsatra.android.gpuimage.GPUImageFilter;
import com.melsatra.android.gpuimage.extra.impl.FWValenciaFilter;
import com.melsatra.android.gpuimage.extra.impl.FilterNameUtils;
import com.melsatra.honor360.R;
import com.melsatra.honor360.app.AirApplication;

public class Filter_valencia extends StyleFilter {

    @Override
    public String getDisplayName() {
        return "valencia";
    }

    @Override
    public Integer getFilterPreviewResId() {
        return R.mipmap.filter_img_07valencia;
    }

    @Override
    public String initFilterName() {
        // Builds a throwaway filter on the application context just to read its library name;
        // StyleFilter caches the result on first use.
        return FilterNameUtils.getFilterName(new FWValenciaFilter(AirApplication.getInstance()));
    }

    @Override
    public GPUImageFilter getGPUFilter(Context context) {
        return new FWValenciaFilter(context);
    }

}
