/*
 * Holds a package-visible int time, set only by the constructor.
 */
package com.melsatra.honor360.event;

public class UploadTimeEvent {
    int time;

    public UploadTimeEvent(int time) {
        this.time = time;
    }


    public int getTime() {
        return this.time;
    }

}
