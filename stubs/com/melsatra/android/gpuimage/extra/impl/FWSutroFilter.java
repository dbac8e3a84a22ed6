// Stand-in for the maker's GPUImage Sutro style filter.
package com.melsatra.android.gpuimage.extra.impl;

import android.content.Context;

import com.melsatra.android.gpuimage.GPUImageFilter;

public class FWSutroFilter extends GPUImageFilter {

    public FWSutroFilter(Context context) {
    }
}
