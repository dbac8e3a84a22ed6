/*
 * Wraps a public boolean editMode flag set on construction.
 */
package com.melsatra.honor360.event;

public class SwitchGalleryModeEvent {

    public boolean editMode;

    public SwitchGalleryModeEvent(boolean editMode) {
        this.editMode = editMode;
    }

}
