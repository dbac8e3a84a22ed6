/*
 * Holds an int id fixed at construction and read through getId.
 */
package com.melsatra.honor360.event;

public class NotificantionCancelEvent {
    private int id;

    public NotificantionCancelEvent(int id) {
        this.id = id;
    }

    public int getId() {
        return id;
    }

}
