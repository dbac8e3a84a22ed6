// Stand-in for the maker's GPUImage Sierra style filter.
package com.melsatra.android.gpuimage.extra.impl;

import android.content.Context;

import com.melsatra.android.gpuimage.GPUImageFilter;

public class FWSierraFilter extends GPUImageFilter {

    public FWSierraFilter(Context context) {
    }
}
