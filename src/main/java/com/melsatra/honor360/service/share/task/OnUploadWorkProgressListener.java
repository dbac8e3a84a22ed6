/*
 * Callbacks for uploading a work, each passed its UploadItem: thumbnail exported, success,
 * progress, failure with a message, and cancel.
 */
package com.melsatra.honor360.service.share.task;

import com.melsatra.honor360.model.upload.UploadItem;

import java.io.File;

public interface OnUploadWorkProgressListener {

    void onExportThumb(UploadItem item, File file);

    void onUploadWorkSuccess(UploadItem item);

    void onUploadWorkProgress(UploadItem item, int progress);

    void onUploadWorkFailed(UploadItem item, String msg);

    void onUploadWorkCancel(UploadItem item);

}
