// Stand-in for the maker's GPUImage Amaro style filter.
package com.melsatra.android.gpuimage.extra.impl;

import android.content.Context;

import com.melsatra.android.gpuimage.GPUImageFilter;

public class FWAmaroFilter extends GPUImageFilter {

    public FWAmaroFilter(Context context) {
    }
}
