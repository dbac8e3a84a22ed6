// Stand-in for the maker's GPUImage Rise style filter.
package com.melsatra.android.gpuimage.extra.impl;

import android.content.Context;

import com.melsatra.android.gpuimage.GPUImageFilter;

public class FWRiseFilter extends GPUImageFilter {

    public FWRiseFilter(Context context) {
    }
}
