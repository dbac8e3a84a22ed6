// Stand-in for the maker's GPUImage XproII style filter.
package com.melsatra.android.gpuimage.extra.impl;

import android.content.Context;

import com.melsatra.android.gpuimage.GPUImageFilter;

public class FWXproIIFilter extends GPUImageFilter {

    public FWXproIIFilter(Context context) {
    }
}
