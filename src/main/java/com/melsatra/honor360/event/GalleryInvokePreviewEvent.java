/*
 * Carries one LocalWork in a public field that receivers read directly.
 */
package com.melsatra.honor360.event;

import com.melsatra.honor360.model.local.LocalWork;

public class GalleryInvokePreviewEvent {

    public LocalWork work;

    public GalleryInvokePreviewEvent(LocalWork work) {
        this.work = work;
    }
}
