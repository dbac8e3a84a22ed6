/*
 * Each constructor sets only one of the BeautifyFilter and StyleFilter fields and leaves the other
 * null, so a receiver can tell which kind arrived by the getter returning non-null, unless the
 * argument was itself null.
 */
package com.melsatra.honor360.event;

import com.melsatra.honor360.service.work.filter.beautify.BeautifyFilter;
import com.melsatra.honor360.service.work.filter.style.StyleFilter;

public class ResumeFilterEvent {
    
    private BeautifyFilter beautifyFilter = null;
    private StyleFilter styleFilter = null;

    public ResumeFilterEvent(BeautifyFilter beautifyFilter) {
        this.beautifyFilter = beautifyFilter;
    }

    public ResumeFilterEvent(StyleFilter styleFilter) {
        this.styleFilter = styleFilter;
    }

    public BeautifyFilter getBeautifyFilter() {
        return beautifyFilter;
    }

    public StyleFilter getStyleFilter() {
        return styleFilter;
    }
}
