/*
 * Process-wide holder for the beautify and style filters used at capture time, reached through one
 * lazily created instance. Both filters are null until set.
 */
package com.melsatra.honor360.service.camera;

import com.melsatra.honor360.service.work.filter.beautify.BeautifyFilter;
import com.melsatra.honor360.service.work.filter.style.StyleFilter;

public class CaptureFilterCache {

    private BeautifyFilter beautyFilter;
    private StyleFilter styleFilter;

    private static CaptureFilterCache instance;

    /**
     * Creates the instance on the first call and returns that same object on every later call.
     */
    public static CaptureFilterCache getInstance() {
        if (instance == null) {
            instance = new CaptureFilterCache();
        }
        return instance;
    }

    public BeautifyFilter getBeautifyFilter() {
        return beautyFilter;
    }

    public void setBeautifyFilter(BeautifyFilter beautyFilter) {
        this.beautyFilter = beautyFilter;
    }

    public StyleFilter getStyleFilter() {
        return styleFilter;
    }

    public void setStyleFilter(StyleFilter styleFilter) {
        this.styleFilter = styleFilter;
    }

}
