/*
 * Holds a single public boolean outcome, set by the constructor but writable afterwards.
 */
package com.melsatra.honor360.event;

public class CameraActivationResultEvent {
    public boolean success;

    public CameraActivationResultEvent(boolean success) {
        this.success = success;
    }
}
