// Stand-in for the maker's GPUImage beautify filter; type 0 to 4 is its strength.
package com.melsatra.android.gpuimage.extra.impl;

import android.content.Context;

import com.melsatra.android.gpuimage.GPUImageFilter;

public class BeautifyTypeFilter extends GPUImageFilter {
    private final int type;

    public BeautifyTypeFilter(Context context, int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }
}
