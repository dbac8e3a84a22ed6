/*
 * Holds an int orientation given at construction, with only a getter, so it stays fixed.
 */
package com.melsatra.honor360.event;

public class OnScreenOrientationChangeEvent {
    private int orientation;

    public OnScreenOrientationChangeEvent(int orientation) {
        this.orientation = orientation;
    }

    public int getOrientation() {
        return orientation;
    }

}
