/*
 * Base for style entries; equality rests on a name that each subclass supplies once and that is
 * then cached.
 */
package com.melsatra.honor360.service.work.filter.style;

import android.content.Context;

import com.melsatra.android.gpuimage.GPUImageFilter;

public abstract class StyleFilter {

    protected String filterName;

    public abstract String getDisplayName();

    public abstract Integer getFilterPreviewResId();

    public abstract String initFilterName();

    public abstract GPUImageFilter getGPUFilter(Context context);

    public String getFilterName() {
        // Computed lazily; if initFilterName returns null, it is retried on every call.
        if (filterName == null) {
            filterName = initFilterName();
        }
        return filterName;
    }

    @Override
    public boolean equals(Object obj) {
        if (obj != null && obj instanceof StyleFilter) {
            StyleFilter f = (StyleFilter) obj;
            // Name-based, so separate instances of one subclass are equal.
            return getFilterName().equals(f.getFilterName());
        } else {
            return false;
        }
    }

}
