/*
 * Carries a single boolean sureCreate flag, given at construction and changeable afterwards
 * through setSureCreate.
 */
package com.melsatra.honor360.event;

public class LiveCreteEvent {
    private boolean sureCreate;

    public LiveCreteEvent(boolean sureCreate) {
        this.sureCreate = sureCreate;
    }

    public boolean isSureCreate() {
        return sureCreate;
    }

    public void setSureCreate(boolean sureCreate) {
        this.sureCreate = sureCreate;
    }
}
