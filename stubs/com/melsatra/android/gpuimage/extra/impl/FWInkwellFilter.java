// Stand-in for the maker's GPUImage Inkwell style filter.
package com.melsatra.android.gpuimage.extra.impl;

import android.content.Context;

import com.melsatra.android.gpuimage.GPUImageFilter;

public class FWInkwellFilter extends GPUImageFilter {

    public FWInkwellFilter(Context context) {
    }
}
