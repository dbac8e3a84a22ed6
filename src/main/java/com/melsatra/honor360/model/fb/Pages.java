/*
 * Wraps a list of Page objects, keeping the caller's list reference rather than a copy.
 */
package com.melsatra.honor360.model.fb;

import java.util.List;

public class Pages {
    private List<Page> pages;

    public Pages(List<Page> pages){
        this.pages = pages;
    }

    public List<Page> getPages() {
        return pages;
    }

    public void setPages(List<Page> pages) {
        this.pages = pages;
    }
}
