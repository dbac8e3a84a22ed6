/*
 * Exports one local work into several derived files, one after another, and uploads each exported
 * file that has an upload key while a background thread reports combined progress. start() queues
 * export requests chosen by whether the work is a photo or a video, then starts the progress
 * thread; each finished export, from ExportManager callbacks or an output file that already
 * exists, submits its upload and starts the next export. Export progress fills 0 to
 * PROGRESS_EXPORT and uploaded bytes fill the rest up to 100. Every outcome reaches the
 * OnUploadWorkProgressListener as a message posted to the handler.
 */
package com.melsatra.honor360.service.share.task;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.ServiceException;
import com.alibaba.sdk.android.oss.callback.OSSCompletedCallback;
import com.alibaba.sdk.android.oss.callback.OSSProgressCallback;
import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.alibaba.sdk.android.oss.model.PutObjectResult;
import com.melsatra.honor360.event.UploadTimeEvent;
import com.melsatra.honor360.log.Logger;
import com.melsatra.honor360.model.local.LocalWork;
import com.melsatra.honor360.model.upload.UploadItem;
import com.melsatra.honor360.model.upload.UploadKeys;
import com.melsatra.honor360.model.upload.UploadStorage;
import com.melsatra.honor360.service.share.export.ExportRequest;
import com.melsatra.honor360.service.share.export.ExportRequest_photo_ball;
import com.melsatra.honor360.service.share.export.ExportRequest_photo_little_star;
import com.melsatra.honor360.service.share.export.ExportRequest_photo_origin;
import com.melsatra.honor360.service.share.export.ExportRequest_video_ball_image;
import com.melsatra.honor360.service.share.export.ExportRequest_video_little_star_img;
import com.melsatra.honor360.service.share.export.ExportRequest_video_origin;
import com.melsatra.honor360.service.share.export.ExportRequest_video_stitch_img;
import com.melsatra.honor360.service.share.target.ShareTarget;
import com.melsatra.honor360.upload.OssSimpleUpload;
import com.melsatra.insta360.export.services.ExportListener;
import com.melsatra.insta360.export.services.ExportManager;
import com.melsatra.insta360.export.services.ExportRequest2;

import org.greenrobot.eventbus.EventBus;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

public class UploadWorkTask implements ExportListener {

    public static final Logger logger = Logger.getLogger(UploadWorkTask.class);

    /**
     * Message codes carried in Message.what and dispatched by the handler at the end of the class.
     */
    public static final int SIG_SUCCESS = 0;
    public static final int SIG_PROGRESS = 1;
    public static final int SIG_CANCEL = 2;
    public static final int SIG_FAIL = 3;
    public static final int SIG_THUMB = 4;

    /**
     * Progress value that ends the export phase; the upload phase fills the remaining 20 points up
     * to 100.
     */
    public static final int PROGRESS_EXPORT = 80; // 导出最大进度

    private Context context;
    protected LocalWork localWork;
    protected UploadStorage uploadStorage;
    protected UploadItem uploadItem;
    protected ExportManager exportManager;
    protected ShareTarget shareTarget;

    protected OnUploadWorkProgressListener progressListener;
    protected boolean running;
    /**
     * Set only by notifySuccess; the progress thread reads it together with running to tell
     * cancellation apart from success.
     */
    protected boolean finished; // for cancel判断

    /**
     * Sum of the lengths of files submitted for upload, used as the denominator of upload
     * progress, so it grows as each upload is submitted.
     */
    private long totalBytes;
    /**
     * Latest percentage from onProgress for a tracked sink; only the video branch of the progress
     * loop reads it.
     */
    private int exportProgress;
    /**
     * Incremented from upload success callbacks and compared with requestCount by waitForUploads.
     */
    private volatile int finishedUploads;
    /**
     * Number of queued requests, 3 for a photo and 4 for a video; success is declared only when
     * finishedUploads reaches this count.
     */
    private int requestCount;
    /**
     * Set when the request queue is found empty, which ends the simulated export progress loop.
     */
    private boolean exportsDone;

    /**
     * Only exports actually started through ExportManager appear here; the export callbacks ignore
     * sink ids that are not keys, and cancel() uses the keys.
     */
    private Map<String, ExportItem> pendingExports; // sinkId -> 待上传item
    private List<ExportRequest> pendingRequests;

    /**
     * Latest uploaded byte count per item; written by upload callbacks and summed by the progress
     * thread, hence the concurrent map created in start().
     */
    private Map<ExportItem, Long> uploadedBytes;
    /**
     * One watcher per submitted upload, kept so cancel() can stop them.
     */
    private List<MyUploadWatcher> watchers;

    /**
     * Overwritten on every upload submission, so upload times are measured from the most recent
     * submission.
     */
    private long uploadStartTime;
    private long uploadEndTime;

    public UploadWorkTask(Context context, LocalWork localWork, UploadStorage uploadStorage, UploadItem uploadItem, ShareTarget shareTarget) {
        this.context = context;
        this.localWork = localWork;
        this.uploadStorage = uploadStorage;
        this.uploadItem = uploadItem;
        this.shareTarget = shareTarget;
    }

    /**
     * Must be set before start(), since startNextExport and cancel() call this manager.
     */
    public void setExportManager(ExportManager exportManager) {
        this.exportManager = exportManager;
    }

    public void setOnUploadWorkProgressListener(OnUploadWorkProgressListener progressListener) {
        this.progressListener = progressListener;
    }

    /**
     * The first export runs on its own thread and the progress loop on another, so this returns
     * immediately.
     */
    public void start() {
        running = true;
        finished = false;
        finishedUploads = 0;
        uploadedBytes = new ConcurrentHashMap<>();
        watchers = new ArrayList<>();

        prepareExports();
        startProgressLoop();
    }

    /**
     * Clearing running first stops startNextExport, uploadExport and both loops; the progress
     * thread then posts SIG_CANCEL. pendingExports is created in prepareExports, so start() must
     * have run.
     */
    public void cancel() {
        running = false;
        if (!pendingExports.isEmpty()) {
            Set<String> sinks = pendingExports.keySet();
            for (String sinkId : sinks) {
                exportManager.cancelTask(sinkId);
            }
        }
        if (watchers != null) {
            for (MyUploadWatcher item : watchers) {
                item.cancel();
            }
        }
    }

    /**
     * A restart runs every request again, but startNextExport skips exports whose output file
     * already exists.
     */
    public void resume() {
        if (!running) {
            start();
        }
    }

    /**
     * Setting finished keeps the progress thread from also posting SIG_CANCEL once running is
     * false.
     */
    protected void notifySuccess() {
        running = false;
        finished = true;
        handler.sendEmptyMessage(SIG_SUCCESS);
    }

    protected void notifyProgress(int progress) {
        Message msg = new Message();
        msg.what = SIG_PROGRESS;
        msg.arg1 = progress;
        handler.sendMessage(msg);
    }

    /**
     * finished stays false here, so the progress thread, seeing running false, afterwards also
     * posts SIG_CANCEL.
     */
    protected void notifyFailed(String msg) {
        running = false;
        Message message = new Message();
        message.what = SIG_FAIL;
        Bundle bundle = new Bundle();
        bundle.putString("error", msg);
        message.setData(bundle);
        handler.sendMessage(message);
    }

    /**
     * The File goes through the Bundle as a Serializable and is read back the same way in the
     * handler.
     */
    protected void notifyThumb(File thumb) {
        Message message = new Message();
        message.what = SIG_THUMB;
        Bundle bundle = new Bundle();
        bundle.putSerializable("thumb", thumb);
        message.setData(bundle);
        handler.sendMessage(message);
    }

    /**
     * Queue order matters: the ball image comes before the origin, so the thumbnail, and the early
     * success when uploadItem.exist is true, happen before the origin export is ever started.
     */
    protected void prepareExports() {
        logger.d("export");
        pendingExports = new HashMap<>();
        pendingRequests = new ArrayList<>();

        if (localWork.isPhoto()) {
            pendingRequests.add(new ExportRequest_photo_little_star(this.localWork));
            pendingRequests.add(new ExportRequest_photo_ball(this.localWork));
            pendingRequests.add(new ExportRequest_photo_origin(this.localWork));
        } else {
            pendingRequests.add(new ExportRequest_video_little_star_img(this.localWork));
            pendingRequests.add(new ExportRequest_video_ball_image(this.localWork));
            pendingRequests.add(new ExportRequest_video_stitch_img(this.localWork));
            pendingRequests.add(new ExportRequest_video_origin(this.localWork, shareTarget));
        }
        // Captured before the queue is consumed, because startNextExport removes entries.
        requestCount = pendingRequests.size();

        startNextExport();
    }

    /**
     * Handles one request per call; handleExportDone calls back here, so exports run strictly one
     * at a time.
     */
    private void startNextExport() {
        if (pendingRequests.isEmpty()) {
            exportsDone = true;
            logger.d("全部导出完毕");
        } else {
            if (!running) {
                return;
            }
            new Thread(new Runnable() {
                @Override
                public void run() {
                    // The head is taken and removed on the worker thread; only one such thread
                    // runs at a time because of the chaining above.
                    ExportRequest request = pendingRequests.get(0);
                    pendingRequests.remove(0);
                    String outputPath = request.getOutputPath();
                    File file = new File(outputPath);
                    String uploadKey = findUploadKey(request);
                    ExportItem exportItem = new ExportItem(request, file, uploadKey);
                    // An existing output file counts as already exported, which lets a restarted
                    // task skip finished work.
                    if (file.exists()) {
                        logger.d("文件已导出，跳过 ", outputPath);
                        handleExportDone(exportItem);
                    } else {
                        // The export writes to outputPath, so its directory is created first.
                        file.getParentFile().mkdirs();
                        ExportRequest2 _request = request.getRequest();
                        String sinkId = exportManager.startExport(_request);
                        // The export callbacks find the item again through this sink id.
                        pendingExports.put(sinkId, exportItem);
                        logger.d("开始导出 ", outputPath);
                    }
                }
            }).start();
        }
    }

    /**
     * Maps each request type to its UploadKeys field, for example the video stitch image to
     * video_preview. Returns null when uploadKeys is null or no type matches, and a null key means
     * the file is not uploaded.
     */
    private String findUploadKey(ExportRequest item) {
        String uploadKey = null;
        UploadKeys uploadKeys = uploadItem.uploadKeys;
        if (uploadKeys != null) {
            if (item instanceof ExportRequest_photo_little_star) {
                uploadKey = uploadKeys.star_image;
            } else if (item instanceof ExportRequest_photo_ball) {
                uploadKey = uploadKeys.ball_image;
            } else if (item instanceof ExportRequest_photo_origin) {
                uploadKey = uploadKeys.origin_image;
            } else if (item instanceof ExportRequest_video_little_star_img) {
                uploadKey = uploadKeys.star_image;
            } else if (item instanceof ExportRequest_video_ball_image) {
                uploadKey = uploadKeys.ball_image;
            } else if (item instanceof ExportRequest_video_stitch_img) {
                uploadKey = uploadKeys.video_preview;
            } else if (item instanceof ExportRequest_video_origin) {
                uploadKey = uploadKeys.origin_video;
            }
        }
        return uploadKey;
    }

    /**
     * Uploads are submitted without waiting, so the next export starts while the previous file is
     * still uploading.
     */
    private void handleExportDone(ExportItem item) {
        // notify share front thumb
        if (item.exportRequest instanceof ExportRequest_photo_ball
                || item.exportRequest instanceof ExportRequest_video_ball_image) {
            notifyThumb(item.file);
            // When the server already has the work, success is reported at once and the remaining
            // exports and uploads are never started.
            if (uploadItem.exist) {
                logger.d("秒传了！");
                notifySuccess();
                return;
            }
        }

        if (item.uploadKey != null) {
            uploadExport(item); // no need wait
        }
        startNextExport();
    }

    @Override
    public void onComplete(String sinkId) {
        // The sink is removed before handling, so a later cancel() does not try to cancel a
        // finished export.
        if (pendingExports.containsKey(sinkId)) {
            logger.d("导出完成 " + Thread.currentThread().getName(), sinkId);
            ExportItem exportItem = pendingExports.get(sinkId);
            pendingExports.remove(sinkId);
            handleExportDone(exportItem);
        }
    }

    @Override
    public void onCancel(String sinkId) {
        if (pendingExports.containsKey(sinkId)) {
            logger.d("export onCancel", sinkId);
        }
    }

    @Override
    public void onError(String sinkId, int error) {
        if (pendingExports.containsKey(sinkId)) {
            logger.d("export onError", sinkId);
            logger.d("export errorCode", error);
            notifyFailed("导出【" + sinkId + "】失败，错误码-->" + error);
        }
    }

    @Override
    public void onProgress(String sinkId, int progress) {
        // Only the latest value is kept. Example for a video: fake progress capped at 40 with
        // exportProgress 50 gives 40 + 0.5 × 40 = 60.
        if (pendingExports.containsKey(sinkId)) {
            logger.d("export video progress", progress);
            exportProgress = progress;
        }
    }

    /**
     * Ignored once the task has stopped; each call builds its own client from the storage region
     * and keys.
     */
    protected void uploadExport(ExportItem exportItem) {
        if (running) {
            uploadStartTime = System.currentTimeMillis();
            totalBytes += exportItem.file.length();
            String uploadKey = exportItem.uploadKey;
            File file = exportItem.file;

            logger.d("submit uploadKey", uploadKey);
            logger.d("submit file", file.getAbsolutePath());
            OssSimpleUpload simpleUpload = new OssSimpleUpload(this.context, uploadStorage.region, uploadStorage.appKey, uploadStorage.secretKey);
            MyUploadWatcher watcher = new MyUploadWatcher(exportItem, simpleUpload);
            simpleUpload.setProgressCallback(watcher);
            simpleUpload.setSuccessCallback(watcher);
            simpleUpload.uploadFile(uploadStorage.bucket, uploadKey, file);
            // The watcher receives both progress and completion for this single file.
            watchers.add(watcher);
        }
    }

    /**
     * Per-file upload callback target that feeds uploadedBytes and finishedUploads and can cancel
     * its own upload.
     */
    private class MyUploadWatcher implements OSSCompletedCallback<PutObjectRequest, PutObjectResult>, OSSProgressCallback<PutObjectRequest> {

        private ExportItem exportItem;
        private OssSimpleUpload upload;

        public MyUploadWatcher(ExportItem exportItem, OssSimpleUpload upload) {
            this.exportItem = exportItem;
            this.upload = upload;
        }

        @Override
        public void onSuccess(PutObjectRequest request, PutObjectResult result) {
            logger.d("上传完成", exportItem.uploadKey);
            uploadEndTime = System.currentTimeMillis();
            // Whole seconds since the latest submission, truncated: 2500 ms becomes 2.
            int videoUploadTime = (int) ((uploadEndTime - uploadStartTime) / 1000);
            EventBus.getDefault().post(new UploadTimeEvent(videoUploadTime));
            // Locked on the task because ++ on a volatile field is a read followed by a write and
            // is not atomic.
            synchronized (UploadWorkTask.this) {
                finishedUploads++;
            }
        }

        @Override
        public void onFailure(PutObjectRequest putObjectRequest, ClientException e, ServiceException e1) {
            // A failure after cancel() or a cancellation exception is not reported; e is null when
            // only the service side failed.
            if (running && (e == null || !e.isCanceledException())) {
                notifyFailed("上传【" + exportItem.uploadKey + "】失败");
            }
        }

        @Override
        public void onProgress(PutObjectRequest request, long currentSize, long totalSize) {
            // currentSize is cumulative, so it replaces the previous value rather than adding to
            // it.
            uploadedBytes.put(exportItem, currentSize);
        }

        public void cancel() {
            logger.d("取消上传", exportItem.uploadKey);
            this.upload.cancel();
        }
    }

    /**
     * Links a request to its output file and upload key; it has no equals override, so maps key it
     * by identity.
     */
    public class ExportItem {

        public ExportRequest exportRequest;

        public File file;

        public String uploadKey;

        public ExportItem(ExportRequest exportRequest, File file, String uploadKey) {
            this.exportRequest = exportRequest;
            this.file = file;
            this.uploadKey = uploadKey;
        }

    }

    /**
     * Shows simulated export progress until the queue empties, then upload progress until all
     * uploads succeed or the task stops.
     */
    private void startProgressLoop() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                int fakeProgress = 0;
                //起始进度为0
                //虚假进度不断增长
                Random r = new Random(System.currentTimeMillis());
                // nextInt(step) adds 0 to 3 per tick for a photo and 0 to 1 for a video, every 150
                // ms, capped at 80 or 40 respectively.
                int step = localWork.isPhoto() ? 4 : 2;

                int maxFakeProgress = localWork.isPhoto() ? PROGRESS_EXPORT : PROGRESS_EXPORT / 2;
                while (!exportsDone && running) {
                    fakeProgress = Math.min(fakeProgress + r.nextInt(step), maxFakeProgress);
                    // 如果是视频，再加上真实进度在虚假进度剩余进度的占比
                    int progress = localWork.isVideo() ? fakeProgress + (int) ((float) exportProgress / 100f * (PROGRESS_EXPORT - maxFakeProgress)) : fakeProgress;
                    notifyProgress(progress);
                    try {
                        Thread.sleep(150);
                    } catch (InterruptedException e) {
                        e.printStackTrace();

                    }
                }

                // Jumps to exactly PROGRESS_EXPORT at the switch from exporting to uploading.
                if (running) {
                    notifyProgress(PROGRESS_EXPORT);
                    waitForUploads();
                }

                // Reached on cancel or failure, because success sets finished before running
                // becomes false.
                if (!running && !finished) {
                    handler.sendEmptyMessage(SIG_CANCEL);
                }
            }
        }).start();
    }

    /**
     * Example: 5 MB uploaded of 10 MB gives 80 + 0.5 × 20 = 90. While totalBytes is 0 the float
     * division gives NaN, and the int cast turns the result into 0.
     */
    private void waitForUploads() {
        while (running) { // loop check
            long uploadBytes = 0;
            for (long v : uploadedBytes.values()) {
                uploadBytes += v;
            }
            if (finishedUploads != requestCount) {
                float percentage = (float) uploadBytes / totalBytes;
                notifyProgress((int) (PROGRESS_EXPORT + percentage * (100 - PROGRESS_EXPORT)));
                try {
                    Thread.sleep(150);
                } catch (InterruptedException e) {

                }
            } else {
                notifySuccess();
                break;
            }
        }
    }

    /**
     * Built with the no-argument constructor, so it uses the Looper of the thread that creates the
     * task, and listener calls run there. The listener must be set before any message arrives;
     * success first reports progress 100.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case SIG_PROGRESS:
                    progressListener.onUploadWorkProgress(uploadItem, msg.arg1);
                    break;
                case SIG_CANCEL:
                    progressListener.onUploadWorkCancel(uploadItem);
                    break;
                case SIG_SUCCESS:
                    progressListener.onUploadWorkProgress(uploadItem, 100);
                    progressListener.onUploadWorkSuccess(uploadItem);
                    break;
                case SIG_FAIL:
                    progressListener.onUploadWorkFailed(uploadItem, msg.getData().getString("error"));
                    break;
                case SIG_THUMB:
                    progressListener.onExportThumb(uploadItem, (File) msg.getData().getSerializable("thumb"));
            }
        }
    };

}
