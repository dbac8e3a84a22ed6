/*
 * Wraps one public boolean enabled flag, set when the instance is constructed.
 */
package com.melsatra.honor360.event;

public class OrientationFixChangedEvent {

    public boolean enabled;

    public OrientationFixChangedEvent(boolean enabled) {
        this.enabled = enabled;
    }

}
