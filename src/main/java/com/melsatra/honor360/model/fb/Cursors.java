/*
 * Mutable pair of paging cursor strings, after and before; both stay null until set.
 */
package com.melsatra.honor360.model.fb;

public class Cursors {
    private String after;
    private String before;

    public String getAfter() {
        return after;
    }

    public void setAfter(String after) {
        this.after = after;
    }

    public String getBefore() {
        return before;
    }

    public void setBefore(String before) {
        this.before = before;
    }
}
