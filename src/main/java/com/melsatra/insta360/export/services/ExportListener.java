/*
 * Callbacks that ExportManager's dispatchers invoke on its handler thread, each keyed by task id.
 */
package com.melsatra.insta360.export.services;

public interface ExportListener {
    void onCancel(String id);

    void onComplete(String id);

    void onError(String id, int error);

    void onProgress(String id, int progress);
}
