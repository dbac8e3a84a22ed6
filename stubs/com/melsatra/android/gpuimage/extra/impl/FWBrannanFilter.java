// Stand-in for the maker's GPUImage Brannan style filter.
package com.melsatra.android.gpuimage.extra.impl;

import android.content.Context;

import com.melsatra.android.gpuimage.GPUImageFilter;

public class FWBrannanFilter extends GPUImageFilter {

    public FWBrannanFilter(Context context) {
    }
}
