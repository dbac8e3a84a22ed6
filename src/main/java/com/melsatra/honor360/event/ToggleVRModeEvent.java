/*
 * Wraps a public boolean modeOn, set by the constructor.
 */
package com.melsatra.honor360.event;

public class ToggleVRModeEvent {

    public boolean modeOn;

    public ToggleVRModeEvent(boolean modeOn) {
        this.modeOn = modeOn;
    }

}
