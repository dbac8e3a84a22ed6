// Stand-in for the maker's GPUImage Valencia style filter.
package com.melsatra.android.gpuimage.extra.impl;

import android.content.Context;

import com.melsatra.android.gpuimage.GPUImageFilter;

public class FWValenciaFilter extends GPUImageFilter {

    public FWValenciaFilter(Context context) {
    }
}
