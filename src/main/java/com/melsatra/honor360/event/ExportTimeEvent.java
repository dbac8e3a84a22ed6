/*
 * Holder for a single int time, fixed at construction; there is no setter.
 */
package com.melsatra.honor360.event;

public class ExportTimeEvent {
    private int time;

    public ExportTimeEvent(int time) {
        this.time = time;
    }

    public int getTime() {
        return time;
    }

}
