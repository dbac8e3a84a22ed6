/*
 * Holds one public int timeRemained, assigned by the constructor and still writable.
 */
package com.melsatra.honor360.event;

public class StopRecordEvent {

    public int timeRemained;

    public StopRecordEvent(int timeRemained) {
        this.timeRemained = timeRemained;
    }

}
