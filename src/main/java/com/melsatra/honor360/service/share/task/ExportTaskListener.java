/*
 * Receives progress, success and failure callbacks from a BaseExportTask.
 */
package com.melsatra.honor360.service.share.task;

public interface ExportTaskListener {

    //监听进度
    void onExportProgress(int progress);

    //监听成功
    void onExportSuccess();

    //监听失败
    void onExportFail(String error);

}
