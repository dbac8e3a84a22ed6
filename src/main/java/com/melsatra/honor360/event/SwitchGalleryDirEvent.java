/*
 * Carries a LocalDirectory fixed at construction; with only getDirectory and no setter, the held
 * reference cannot be replaced later.
 */
package com.melsatra.honor360.event;

import com.melsatra.honor360.model.local.LocalDirectory;

public class SwitchGalleryDirEvent {

    private LocalDirectory directory;

    public SwitchGalleryDirEvent(LocalDirectory directory) {
        this.directory = directory;
    }

    public LocalDirectory getDirectory() {
        return directory;
    }
}
