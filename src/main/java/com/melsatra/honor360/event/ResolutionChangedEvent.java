/*
 * Holds one Resolution in a public field assigned by the constructor and read directly.
 */
package com.melsatra.honor360.event;

import com.melsatra.honor360.model.camera.Resolution;

public class ResolutionChangedEvent {

    public Resolution resolution;

    public ResolutionChangedEvent(Resolution resolution) {
        this.resolution = resolution;
    }

}
