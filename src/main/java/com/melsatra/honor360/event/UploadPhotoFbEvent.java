/*
 * Holds a package-visible boolean uploadResult, set by the constructor and changeable through
 * setUploadResult, with getUploadResult reading it back.
 */
package com.melsatra.honor360.event;

public class UploadPhotoFbEvent {
    boolean uploadResult;

    public UploadPhotoFbEvent(boolean uploadResult) {
        this.uploadResult = uploadResult;
    }


    public boolean getUploadResult() {
        return this.uploadResult;
    }

    public void setUploadResult(boolean uploadResult) {
        this.uploadResult = uploadResult;
    }

}
