/*
 * Base for export tasks that turn a local work into files and report progress, success or failure
 * to one ExportTaskListener. run() rejects a second start and resets progress, while subclasses
 * extend it to start the real work and then call setProgress, notifySuccess and notifyFail from
 * whatever thread they are on. Those calls post messages to a Handler, so listener callbacks
 * arrive on the thread whose Looper the task was built on. The shared running flag gates progress
 * updates and is cleared by cancel, success and failure.
 */
package com.melsatra.honor360.service.share.task;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.melsatra.honor360.log.Logger;
import com.melsatra.honor360.model.local.LocalWork;
import com.melsatra.honor360.service.share.ShareEditParam;
import com.melsatra.honor360.service.share.ShareEditType;
import com.melsatra.insta360.export.services.ExportManager;
import com.melsatra.insta360.export.services.ExportListener;

public abstract class BaseExportTask implements ExportListener {

    public static final Logger logger = Logger.getLogger(BaseExportTask.class);

    /**
     * 进度回调msg码
     */
    public static final int SIG_PROGRESS = 1;
    /**
     * 导出成功msg码
     */
    public static final int SIG_SUCCESS = 0;
    /**
     * 导出失败msg码
     */
    public static final int SIG_FAIL = 2;
    /**
     * 失败错误信息的key
     */
    public static final String ERROR_KEY = "error";

    protected Context context;
    protected ExportManager exportService;
    protected LocalWork work;
    protected ShareEditType editType;
    protected ShareEditParam param;

    /**
     * Read by the handler when a progress message is handled, not when it is sent, so several
     * queued messages may all report the latest value.
     */
    protected int progress;
    protected boolean running;
    protected ExportTaskListener listener;

    public BaseExportTask(Context context, ExportManager exportService, LocalWork work, ShareEditType editType, ShareEditParam param) {
        this.context = context;
        this.exportService = exportService;
        this.work = work;
        this.editType = editType;
        this.param = param;
    }

    // 开始导出
    public void run() {
        // Guards against a double start; cancel() must clear the flag before run() may be called
        // again, which resume() relies on.
        if (running) {
            throw new RuntimeException("Already in running.");
        }
        running = true;
        progress = 0;
        logger.d("start force BaseExportTask");
    }

    // 取消导出
    public void cancel() {
        running = false;
    }

    // 继续导出, 相当于重新开始导出
    public void resume() {
        // Subclasses override cancel(), so this first stops their exports and uploads before the
        // whole task restarts from zero.
        cancel();
        run();
    }

    public void setExportTaskListener(ExportTaskListener listener) {
        this.listener = listener;
    }

    protected void setProgress(int p) {
        // Dropped once the task has stopped running, so stray updates from background threads
        // after cancel or failure never reach the listener.
        if (running) {
            logger.d("setProgress", p);
            progress = p;
            handler.sendEmptyMessage(SIG_PROGRESS);
        }
    }

    protected void notifyFail(String error) {
        logger.d("monster onFail", error);
        running = false;

        Bundle data = new Bundle();
        data.putString(ERROR_KEY, error);
        Message message = new Message();
        message.what = SIG_FAIL;
        message.setData(data);
        handler.sendMessage(message);
    }

    protected void notifySuccess() {
        running = false;
        // Sent straight to the handler because running is already false and setProgress would drop
        // it; messages are handled in order, so the listener sees 100 before the success callback.
        progress = 100;
        handler.sendEmptyMessage(SIG_PROGRESS);
        handler.sendEmptyMessage(SIG_SUCCESS);
    }

    /**
     * Built with the no-argument constructor, so it uses the Looper of the thread that constructs
     * the task; without a listener every message is dropped.
     */
    private Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case SIG_FAIL:
                    if (listener != null) {
                        Bundle data = msg.getData();
                        String error = data == null ? null : data.getString(ERROR_KEY);
                        listener.onExportFail(error);
                    }
                    break;

                case SIG_SUCCESS:
                    if (listener != null) {
                        listener.onExportSuccess();
                    }
                    break;

                case SIG_PROGRESS:
                    if (listener != null) {
                        listener.onExportProgress(progress);
                    }
                    break;
            }
        }
    };
}
