/*
 * Wraps one int bitrate in a public field, set at construction and still writable.
 */
package com.melsatra.honor360.event;

public class BitrateChangedEvent {
    public int bitrate;

    public BitrateChangedEvent(int bitrate) {
        this.bitrate = bitrate;
    }

}
