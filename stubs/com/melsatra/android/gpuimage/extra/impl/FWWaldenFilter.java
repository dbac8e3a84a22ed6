// Stand-in for the maker's GPUImage Walden style filter.
package com.melsatra.android.gpuimage.extra.impl;

import android.content.Context;

import com.melsatra.android.gpuimage.GPUImageFilter;

public class FWWaldenFilter extends GPUImageFilter {

    public FWWaldenFilter(Context context) {
    }
}
