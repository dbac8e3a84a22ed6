// Stand-in for the maker's GPUImage Toaster style filter.
package com.melsatra.android.gpuimage.extra.impl;

import android.content.Context;

import com.melsatra.android.gpuimage.GPUImageFilter;

public class FWToasterFilter extends GPUImageFilter {

    public FWToasterFilter(Context context) {
    }
}
