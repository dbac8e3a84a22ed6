// Stand-in for the maker's GPUImage Hudson style filter.
package com.melsatra.android.gpuimage.extra.impl;

import android.content.Context;

import com.melsatra.android.gpuimage.GPUImageFilter;

public class FWHudsonFilter extends GPUImageFilter {

    public FWHudsonFilter(Context context) {
    }
}
