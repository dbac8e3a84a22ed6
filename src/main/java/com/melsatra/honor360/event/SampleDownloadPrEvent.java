/*
 * Holds one int pr, set at construction and changeable afterwards through setPr.
 */
package com.melsatra.honor360.event;

public class SampleDownloadPrEvent {

    private int pr;

    public SampleDownloadPrEvent(int pr) {
        this.pr = pr;
    }

    public int getPr() {
        return pr;
    }

    public void setPr(int pr) {
        this.pr = pr;
    }
}
