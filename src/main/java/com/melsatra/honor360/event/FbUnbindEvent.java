/*
 * Holds an int status fixed at construction, readable through getStatus.
 */
package com.melsatra.honor360.event;

public class FbUnbindEvent {
    private int status;

    public FbUnbindEvent(int status) {
        this.status = status;
    }

    public int getStatus() {
        return status;
    }

}
