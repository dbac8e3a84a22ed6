/*
 * Wraps one int id, set once by the constructor and exposed by getId.
 */
package com.melsatra.honor360.event;

public class NotificationRetryEvent {
    private int id;

    public NotificationRetryEvent(int id) {
        this.id = id;
    }

    public int getId() {
        return id;
    }

}
