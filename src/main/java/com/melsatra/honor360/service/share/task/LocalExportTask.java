/*
 * Exports one file for local sharing, with the request chosen by the edit type, and reports the
 * outcome through BaseExportTask. run() builds the request, creates its output directory, starts
 * it on the shared ExportManager and keeps the returned key to filter the manager's callbacks.
 * Progress comes from the manager's onProgress, and for photos a ProgressThread also posts
 * estimated progress. Completion posts an ExportTimeEvent and then notifySuccess; getExportFile
 * returns the output file.
 */
package com.melsatra.honor360.service.share.task;

import android.content.Context;

import com.melsatra.honor360.event.ExportTimeEvent;
import com.melsatra.honor360.log.Logger;
import com.melsatra.honor360.model.local.LocalWork;
import com.melsatra.honor360.service.share.ShareEditParam;
import com.melsatra.honor360.service.share.ShareEditType;
import com.melsatra.honor360.service.share.export.ExportRequest;
import com.melsatra.honor360.service.share.export.ExportRequest_photo_little_star2;
import com.melsatra.honor360.service.share.export.ExportRequest_photo_origin;
import com.melsatra.honor360.service.share.export.ExportRequest_video_origin;
import com.melsatra.honor360.service.share.export.ExportRequest_video_wide_angle;
import com.melsatra.honor360.service.share.target.ShareTarget;
import com.melsatra.honor360.util.ThreadKit;
import com.melsatra.insta360.export.services.ExportManager;

import java.io.File;
import java.util.Random;

import org.greenrobot.eventbus.EventBus;

/**
 * 本地分享导出执行类
 */
public class LocalExportTask extends BaseExportTask {

    /**
     * Runs only for photos; the loop stops on cancel, and the final 100 is dropped by setProgress
     * if the task is no longer running.
     */
    private class ProgressThread extends Thread {

        @Override
        public void run() {
            if (work.isPhoto()) {
                Random rand = new Random(System.currentTimeMillis());
                // Each step adds 0 to 9 every 100 ms, e.g. 0, 7, 7, 15, and so on, until the value
                // reaches 99.
                for (int tmpProgress = 0; running && tmpProgress < 99; tmpProgress += rand.nextInt(10)) {
                    setProgress(tmpProgress);
                    // 等待
                    ThreadKit.sleep(100);
                }
                // 导出完成
                setProgress(100);
            }
        }
    }

    public static final Logger logger = Logger.getLogger(LocalExportTask.class);

    // 导出任务的key
    private String exportKey;
    private ProgressThread progressThread;
    private File outputFile;
    private ShareTarget shareTarget;

    private long startTime, endTime;

    public LocalExportTask(Context context, ExportManager exportService, LocalWork work, ShareEditType editType, ShareEditParam param, ShareTarget shareTarget) {
        super(context, exportService, work, editType, param);
        this.shareTarget = shareTarget;
    }

    @Override
    public void run() {
        super.run();
        // Registered before starting so that callbacks for exportKey are not missed.
        exportService.addListener(this);

        // 构建request
        ExportRequest request = createRequest();
        if (request != null) {
            outputFile = new File(request.getOutputPath());
            outputFile.getParentFile().mkdirs();
            // 开始导出
            exportKey = exportService.startExport(request.getRequest());
            progressThread = new ProgressThread();
            progressThread.start();
            // Taken after startExport returns, so ExportTimeEvent's seconds are counted from that
            // point.
            startTime = System.currentTimeMillis();
        } else {
            notifyFail("没有可执行的导出任务");
        }
    }

    @Override
    public void cancel() {
        super.cancel();
        if (exportKey != null) {
            exportService.cancelTask(exportKey);
            // Cleared so that callbacks still arriving for the cancelled key fail the equals
            // checks and are ignored.
            exportKey = null;
        }
        if (progressThread != null) {
            progressThread = null;
        }
    }

    @Override
    public void onComplete(String key) {
        // Other keys belong to other exports on the shared manager.
        if (key.equals(exportKey)) {
            endTime = System.currentTimeMillis();
            final int exportTime = (int) ((endTime - startTime) / 1000);
            EventBus.getDefault().post(new ExportTimeEvent(exportTime));
            notifySuccess();
        }
    }

    @Override
    public void onCancel(String key) {
    }

    @Override
    public void onError(String key, int errorCode) {
        if (key.equals(exportKey)) {
            notifyFail("ErrorCode:" + errorCode);
        }
    }

    @Override
    public void onProgress(String key, int p) {
        if (key.equals(exportKey)) {
            setProgress(p);
        }
    }

    public File getExportFile() {
        return outputFile;
    }

    private ExportRequest createRequest() {
        if (editType.equals(ShareEditType.PanoImage)) {
            return new ExportRequest_photo_origin(work, param.extraMatrix);
        } else if (editType.equals(ShareEditType.LittleStarImage)) {
            return new ExportRequest_photo_little_star2(work, param.extraMatrix, param.fov, param.distance, param.ratio, param.getViewWidth(), param.getViewHeight());
        } else if (editType.equals(ShareEditType.PanoVideo)) {
            return new ExportRequest_video_origin(work, param.extraMatrix, shareTarget);
        } else if (editType.equals(ShareEditType.WideAngleVideo)) {
            return new ExportRequest_video_wide_angle(work, param.extraMatrix, shareTarget, param.fov, param.distance, param.ratio);
        }
        // Other edit types return null, and run() then fails the task.
        return null;
    }

}
