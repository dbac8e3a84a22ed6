/*
 * Holds one package-visible int progress, set by the constructor; there is no setter method.
 */
package com.melsatra.honor360.event;

public class FbUploadProgressEvent {
    int progress;

    public FbUploadProgressEvent(int progress) {
        this.progress = progress;
    }


    public int getProgress() {
        return this.progress;
    }

}
