// Stand-in for the maker's GPUImage Earlybird style filter.
package com.melsatra.android.gpuimage.extra.impl;

import android.content.Context;

import com.melsatra.android.gpuimage.GPUImageFilter;

public class FWEarlybirdFilter extends GPUImageFilter {

    public FWEarlybirdFilter(Context context) {
    }
}
