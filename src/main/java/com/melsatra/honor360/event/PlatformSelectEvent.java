/*
 * Constructed empty, so platform stays 0 until setPlatform is called with a value.
 */
package com.melsatra.honor360.event;

public class PlatformSelectEvent {
    private int platform;

    public PlatformSelectEvent() {
    }

    public int getPlatform() {
        return platform;
    }

    public void setPlatform(int platform) {
        this.platform = platform;
    }
}
