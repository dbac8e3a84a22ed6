/*
 * Carries a File in the public sampleVideo field, assigned by the constructor.
 */
package com.melsatra.honor360.event;

import java.io.File;

public class SampleVideoDownloadEvent {

    public File sampleVideo;

    public SampleVideoDownloadEvent(File sampleVideo) {
        this.sampleVideo = sampleVideo;
    }
}
