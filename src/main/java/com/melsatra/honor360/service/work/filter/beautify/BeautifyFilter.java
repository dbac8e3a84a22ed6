/*
 * Describes one beautify strength, where level 0 means no effect. The level sets the name used for
 * equality and lookup, and it also sets the index passed to the GPU filter, offset by one.
 */
package com.melsatra.honor360.service.work.filter.beautify;

import android.content.Context;

import com.melsatra.android.gpuimage.GPUImageFilter;
import com.melsatra.android.gpuimage.extra.impl.BeautifyTypeFilter;

public class BeautifyFilter {

    private int level;

    public BeautifyFilter(int level) {
        this.level = level;
    }

    public String getFilterName() {
        return level == 0 ? "none" : "Beautify" + level;
    }

    public int getBeautifyLevel() {
        return level;
    }

    public GPUImageFilter getGPUFilter(Context context) {
        // Level 0 yields no GPU filter; level 3, for example, builds a BeautifyTypeFilter with 2.
        return level == 0 ? null : new BeautifyTypeFilter(context, level - 1);
    }

    @Override
    public boolean equals(Object obj) {
        if (obj != null && obj instanceof BeautifyFilter) {
            BeautifyFilter other = (BeautifyFilter) obj;
            return getFilterName().equals(other.getFilterName());
        } else {
            return false;
        }
    }
}
