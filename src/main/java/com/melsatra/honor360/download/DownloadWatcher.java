/*
 * Base for download callbacks: a volatile stop flag that the writing thread polls, plus empty
 * hooks for subclasses to override. writeBody returns the STATE_ constants, and onNext uses them
 * to choose which hook runs.
 */
package com.melsatra.honor360.download;

import java.io.File;

public abstract class DownloadWatcher {

    public static final int STATE_ERROR = -1, STATE_SUCCESS = 0, STATE_STOP = 1;

    private volatile boolean stopped;

    public boolean isStop() {
        return stopped;
    }

    public void stop() {
        stopped = true;
    }

    public void onDownloadStart(File localFile) {}

    public void onDownloadProgress(long downloadLength, long contentLength) {}

    public void onDownloadSuccess(File localFile) {}

    public void onDownloadError(File localFile) {}

    public void onDownloadStop(File localFile) {}

}
