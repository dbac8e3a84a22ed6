// Stand-in for the maker's GPUImage Hefe style filter.
package com.melsatra.android.gpuimage.extra.impl;

import android.content.Context;

import com.melsatra.android.gpuimage.GPUImageFilter;

public class FWHefeFilter extends GPUImageFilter {

    public FWHefeFilter(Context context) {
    }
}
