/*
 * Exports a work's share images and video, uploads each file to object storage and then creates a
 * share post on the server. run() first asks WorkUploadApi for upload keys and storage
 * credentials, then startExport builds the requests for the edit type and exportNext runs them one
 * at a time through the shared ExportManager. Each finished export is uploaded when it has a key,
 * and the success callback that brings uploadedCount up to requestCount calls createPost, whose
 * reply is kept for getResult. Meanwhile a ProgressThread shows estimated progress: up to 80
 * during export, then up to 99 from uploaded bytes, with 100 sent on success.
 */
package com.melsatra.honor360.service.share.task;

import android.content.Context;

import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.ServiceException;
import com.alibaba.sdk.android.oss.callback.OSSCompletedCallback;
import com.alibaba.sdk.android.oss.callback.OSSProgressCallback;
import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.alibaba.sdk.android.oss.model.PutObjectResult;
import com.melsatra.honor360.R;
import com.melsatra.honor360.api.apiresult.share.CreatePostResultData;
import com.melsatra.honor360.api.apiresult.work_upload.GenerateKeyResultData;
import com.melsatra.honor360.api.packapi.ShareApi;
import com.melsatra.honor360.api.packapi.WorkUploadApi;
import com.melsatra.honor360.api.support.InstaApiSubscriber;
import com.melsatra.honor360.event.ExportTimeEvent;
import com.melsatra.honor360.log.Logger;
import com.melsatra.honor360.model.SharePost;
import com.melsatra.honor360.model.Work;
import com.melsatra.honor360.model.local.LocalWork;
import com.melsatra.honor360.model.upload.UploadItem;
import com.melsatra.honor360.model.upload.UploadKeys;
import com.melsatra.honor360.model.upload.UploadStorage;
import com.melsatra.honor360.service.share.ShareEditParam;
import com.melsatra.honor360.service.share.ShareEditType;
import com.melsatra.honor360.service.share.export.ExportRequest;
import com.melsatra.honor360.service.share.export.ExportRequest_photo_ball;
import com.melsatra.honor360.service.share.export.ExportRequest_photo_little_star;
import com.melsatra.honor360.service.share.export.ExportRequest_photo_origin;
import com.melsatra.honor360.service.share.export.ExportRequest_video_ball_image;
import com.melsatra.honor360.service.share.export.ExportRequest_video_little_star_img;
import com.melsatra.honor360.service.share.export.ExportRequest_video_origin;
import com.melsatra.honor360.service.share.export.ExportRequest_video_stitch_img;
import com.melsatra.honor360.service.share.target.ShareTarget;
import com.melsatra.honor360.service.user.LoginUser;
import com.melsatra.honor360.upload.OssSimpleUpload;
import com.melsatra.insta360.export.services.ExportManager;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.concurrent.ConcurrentHashMap;

import org.greenrobot.eventbus.EventBus;

/**
 * 短链（标准分享）导出或上传执行类
 */
public class LinkExportTask extends BaseExportTask {

    public static final Logger logger = Logger.getLogger(LinkExportTask.class);

    /**
     * 显示导出及上传假进度的线程
     */
    private class ProgressThread extends Thread {

        // 导出阶段的进度上限
        public static final int PROGRESS_EXPORT = 80;
        // 上传阶段的进度上限
        public static final int PROGRESS_UPLOAD = 99;

        // 一次假执行涨进度的幅度
        private int step = isVideo() ? 2 : 4;
        // 导出阶段导出进度上限
        private int exportLimit = isVideo() ? PROGRESS_EXPORT / 2 : PROGRESS_EXPORT;

        public ProgressThread() {
        }

        private boolean isVideo() {
            return work.isVideo();
        }

        // 导出是否完成
        private boolean isExportDone() {
            return finishedCount == requestCount;
        }

        @Override
        public void run() {
            Random rand = new Random(System.currentTimeMillis());

            // 导出阶段进度
            int progressShow = 0;

            // Export phase ends when finishedCount reaches requestCount, which onItemExported also
            // forces when it takes the shortcut for a work already on the server.
            while (running && !isExportDone()) {
                // Adds a random 0 to step-1 each tick (0 or 1 for video, 0 to 3 for photos),
                // capped at exportLimit, which is 40 for video and 80 for photos.
                progressShow = Math.min(progressShow + rand.nextInt(step), exportLimit);
                int progressReal = progressShow;

                // 为视频时，对齐导出进度，减少跳变
                if (isVideo()) {
                    // Video adds the current file's real export percent, scaled to the remaining
                    // 40 points; e.g. progressShow 30 with exportPercent 50 gives 30 + 50/100*40 =
                    // 50.
                    progressReal = progressShow + (int) (exportPercent * 1f / 100 * (PROGRESS_EXPORT - exportLimit));
                }

                setProgress(progressReal);

                // 等待
                try {
                    Thread.sleep(150);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }

            // 导出完成，进入上传阶段
            if (running) {
                // Reached only if the task was not cancelled; jumps to 80 so the upload phase
                // starts from the export ceiling.
                setProgress(PROGRESS_EXPORT);

                while (running) {
                    // 将每个文件已上传的字节数累加，计算整体进度
                    long uploadedTotal = 0;
                    // uploadedBytes holds the latest byte count for each item, so this sum is the
                    // bytes sent so far across all uploads.
                    for (long bytes : uploadedBytes.values()) {
                        uploadedTotal += bytes;
                    }

                    // Maps bytes to the last 20 points, measured against the bytes submitted so
                    // far; e.g. 5 MB of 10 MB gives 80 + 10 = 90, and the result is capped at 99.
                    // While nothing has been submitted, totalUploadBytes is 0 and progress stays
                    // at 80 instead of dividing by zero.
                    if (uploadedCount < requestCount) {
                        // 计算上传进度（占总进度的20%）
                        int progressUpload = totalUploadBytes > 0 ? (int) (uploadedTotal * 1f / totalUploadBytes * 20) + PROGRESS_EXPORT : PROGRESS_EXPORT;
                        // 更新进度
                        setProgress(Math.min(progressUpload, PROGRESS_UPLOAD));
                        try {
                            Thread.sleep(150);
                        } catch (InterruptedException e) {
                        }
                    } else {
                        // All uploads are counted: shows 99 and ends the thread while createPost
                        // runs, leaving 100 to notifySuccess.
                        setProgress(PROGRESS_UPLOAD);
                        break;
                    }
                }
            }
        }
    }

    /**
     * 每个操作监听上传进度
     */
    private class MyUploadWatcher implements OSSCompletedCallback<PutObjectRequest, PutObjectResult>, OSSProgressCallback<PutObjectRequest> {

        private ExportItem item;
        private OssSimpleUpload upload;

        public MyUploadWatcher(ExportItem item, OssSimpleUpload upload) {
            this.item = item;
            this.upload = upload;
        }

        @Override
        public void onProgress(PutObjectRequest request, long uploadedSize, long totalSize) {
            // Overwrites the item's earlier figure with the cumulative size reported, which
            // ProgressThread then sums.
            uploadedBytes.put(item, uploadedSize);
        }

        // 上传成功回调
        @Override
        public void onSuccess(PutObjectRequest request, PutObjectResult result) {
            logger.d("上传完成", item.uploadKey);
            // 记录上传完成的文件个数
            // The post is created only when uploadedCount equals requestCount.
            if (countUploaded()) {
                // 所有文件上传完成，执行生成短链操作
                createPost();
            }
        }

        // 上传失败回调
        @Override
        public void onFailure(PutObjectRequest request, ClientException clientExcepion, ServiceException serviceException) {
            logger.d("upload fail", item.uploadKey);
            logger.d("upload fail", item.exportRequest.getClass().getSimpleName());

            // Any single failed upload fails the whole task with the generic network error text.
            notifyFail(context.getString(R.string.network_error));
        }

        public void cancel() {
            logger.d("取消上传", item.uploadKey);
            upload.cancel();
        }
    }

    /**
     * Ties one export request to its output file and to the storage key it will be uploaded under;
     * uploadedBytes is keyed by these items.
     */
    public class ExportItem {
        // 导出请求
        public ExportRequest exportRequest;
        // 导出文件
        public File file;
        // 导出对应的上传key，null代表不上传
        public String uploadKey;

        public ExportItem(ExportRequest exportRequest, File file, String uploadKey) {
            this.exportRequest = exportRequest;
            this.file = file;
            this.uploadKey = uploadKey;
        }
    }

    // ------------------- 参数信息 ---------------------
    private ProgressThread progressThread;
    /**
     * Bucket, region and credentials returned by generateKey, used for every upload.
     */
    private UploadStorage storage;
    /**
     * First upload item from generateKey; supplies the upload keys, plus the identifier and md5
     * used for the post.
     */
    private UploadItem uploadItem;
    // 服务器上是否已存在该作品
    private boolean uploadExists;

    // 分享的信息
    private String shareTitle;
    private boolean shareSelect;

    // 需要导出的array
    private List<ExportRequest> pendingRequests;
    // 保存申请导出的所有文件的map，标记为正在导出的信息
    private Map<String, ExportItem> pendingItems;
    // 总计导出的请求数
    private int requestCount;
    /**
     * Exports finished or skipped; ProgressThread compares it with requestCount.
     */
    private int finishedCount;
    // 当前文件的导出进度
    private int exportPercent;

    // 所有上传的文件大小之和
    private long totalUploadBytes;
    // 每个导出项已上传的字节数
    private Map<ExportItem, Long> uploadedBytes;
    private int submittedCount;
    // 已经上传完成的文件个数
    private int uploadedCount;
    // 上传观察者
    private List<MyUploadWatcher> uploadWatchers;

    // shareApi.createPost之后返回的对象
    private CreatePostResultData result;
    // 缓存两个上传的file,显示填充
    private File littleStarFile;
    private File magicBallFile;

    public LinkExportTask(Context context, ExportManager exportService, LocalWork work, ShareEditType editType, ShareEditParam param) {
        super(context, exportService, work, editType, param);
    }

    public void setShareInfo(String title, boolean select) {
        shareTitle = title;
        shareSelect = select;
    }

    public CreatePostResultData getResult() {
        return result;
    }

    /**
     * startTime is set in startExport, so each ExportTimeEvent reports the seconds since the first
     * export began, not the time of one file.
     */
    private long startTime, endTime;

    @Override
    public void run() {
        // Export waits for the upload keys, because getUploadKey, uploadFile and createPost need
        // uploadItem and storage from that reply.
        super.run();
        // 获取上传的key，然后才开始导出
        requestUploadKey();
    }

    @Override
    public void cancel() {
        // Clearing running stops exportNext, uploadFile and both ProgressThread loops; the thread
        // ends by itself at its next check of running.
        super.cancel();
        exportService.cancelAll();
        // uploadWatchers stays null until startExport has run, e.g. when the task is cancelled
        // while the key request is still pending.
        if (uploadWatchers != null) {
            for (MyUploadWatcher uploadWatcher : uploadWatchers) {
                uploadWatcher.cancel();
            }
        }
        if (progressThread != null) {
            progressThread = null;
        }
    }

    public File getExportFile_litter_star() {
        return littleStarFile;
    }

    public File getExportFile_magic_ball() {
        return magicBallFile;
    }

    // 开始导出
    private void startExport() {
        startTime = System.currentTimeMillis();
        // Registered before any export starts so no callback for this task's keys is missed; the
        // listener receives keys the manager reports for other exports too, hence the pendingItems
        // checks.
        exportService.addListener(this);

        // 初始化变量
        pendingItems = new HashMap<>();
        // A concurrent map, because upload progress callbacks write to it while ProgressThread
        // iterates it.
        uploadedBytes = new ConcurrentHashMap<>();
        uploadWatchers = new ArrayList<>();
        totalUploadBytes = 0;
        submittedCount = 0;
        uploadedCount = 0;

        // 构建导出request
        pendingRequests = buildRequests();
        requestCount = pendingRequests.size();
        // Only the first export is started here; each completion starts the next one, so files are
        // produced strictly in list order.
        if (!pendingRequests.isEmpty()) {
            // 执行导出操作
            exportNext();
            // 开始显示假进度
            progressThread = new ProgressThread();
            progressThread.start();
        } else {
            // Any edit type other than PanoImage or PanoVideo builds no requests and fails at
            // once.
            notifyFail("没有可执行的导出任务");
        }
    }

    // 从pendingRequests列表中取出需要导出的item，并执行导出操作
    private void exportNext() {
        // Stops the chain after cancel or failure, and when the list is used up.
        if (!running || pendingRequests.isEmpty()) {
            return;
        }
        // 取出request,并从pending列表中删除request
        ExportRequest request = pendingRequests.get(0);
        pendingRequests.remove(0);

        final String outputPath = request.getOutputPath();
        File exportFile = new File(outputPath);
        String uploadKey = getUploadKey(request);
        ExportItem exportItem = new ExportItem(request, exportFile, uploadKey);

        // The little star and ball outputs are recorded as soon as their request is taken, before
        // the file exists; onItemExported treats both being set as the sign that the ball image,
        // second in the list, is done.
        if (request instanceof ExportRequest_photo_little_star || request instanceof ExportRequest_video_little_star_img) {
            littleStarFile = exportFile;
        } else if (request instanceof ExportRequest_photo_ball || request instanceof ExportRequest_video_ball_image) {
            magicBallFile = exportFile;
        }

        // 该文件已经导出，跳过
        if (exportFile.exists()) {
            logger.d("文件已导出，跳过 ", outputPath);
            // A file left by an earlier run is reused without exporting; onItemExported is then
            // called directly, so a run of existing files recurses through exportNext.
            onItemExported(exportItem);
        } else {
            // 开始导出
            logger.d("开始导出 ", outputPath);
            // The target directory may not exist yet.
            exportFile.getParentFile().mkdirs();
            String exportKey = exportService.startExport(request.getRequest());
            // Keyed by the manager's export key so the listener callbacks can find this item.
            pendingItems.put(exportKey, exportItem);
        }
    }

    // 单个文件导出完成,通知上传
    private void onItemExported(ExportItem exportItem) {
        logger.d("导出完成 ", exportItem.file.getAbsolutePath());
        finishedCount++;
        // 作品已存在于服务器，且小行星图和魔法球图已导出，直接创建post
        if (uploadExists && littleStarFile != null && magicBallFile != null) {
            // For a work already on the server, the post needs only the little star and ball
            // images. Once both are set, which happens when the second export completes, the
            // remaining requests are skipped and finishedCount is forced so ProgressThread leaves
            // its export loop.
            finishedCount = requestCount;
            createPost();
        } else {
            if (exportItem.uploadKey != null) {
                // 执行上传
                uploadFile(exportItem);
            }
            // 执行下一个导出
            exportNext();
        }
    }

    // 记录一个已上传的文件，全部完成时返回true
    private synchronized boolean countUploaded() {
        // Synchronized so that concurrent success callbacks each count once and at most one of
        // them sees the total and triggers createPost.
        uploadedCount++;
        return uploadedCount == requestCount;
    }

    // 提交单个文件至队列，立即执行
    private void uploadFile(ExportItem exportItem) {
        // Skipped after cancel or failure, so no new upload starts then.
        if (running) {
            // Grows as files are submitted, so upload progress is measured against what has been
            // submitted so far, not against a final total.
            totalUploadBytes += exportItem.file.length();
            String uploadKey = exportItem.uploadKey;
            File file = exportItem.file;

            logger.d("submit uploadKey", uploadKey);
            logger.d("submit file", file.getAbsolutePath());

            // A separate uploader for each file, using the region and keys from generateKey.
            OssSimpleUpload upload = new OssSimpleUpload(context, storage.region, storage.appKey, storage.secretKey);
            MyUploadWatcher watcher = new MyUploadWatcher(exportItem, upload);
            // The watcher serves as both the progress callback and the completion callback.
            upload.setProgressCallback(watcher);
            upload.setSuccessCallback(watcher);
            upload.uploadFile(storage.bucket, uploadKey, file);
            //要上传的文件都加到uploadWatchers中
            uploadWatchers.add(watcher);
        }
    }

    // 创建post，上传完成的回调,成功后通知成功
    private void createPost() {
        logger.d("createPost");
        // A missing login user gives a null token rather than an error.
        LoginUser loginUser = LoginUser.getInstance();
        String userToken = loginUser == null ? null : loginUser.getUserToken();
        SharePost post = new SharePost();
        post.title = shareTitle;
        logger.i("share", "share post title: " + post.title);
        post.select = shareSelect;
        // The post refers to the uploaded work by the identifier and md5 from generateKey and by
        // the storage name.
        post.work = Work.buildForUpload(uploadItem.identifier, uploadItem.md5, storage.storageName, work);
        // 生成短链
        ShareApi.createPost(post, userToken).subscribe(new InstaApiSubscriber<CreatePostResultData>() {
            @Override
            public void onApiSuccess(CreatePostResultData data) {
                // Stored before notifySuccess so getResult already holds the post when the
                // listener is called.
                result = data;
                notifySuccess();
            }

            @Override
            public void onError(Throwable e) {
                notifyFail("创建Post失败");
            }
        });
    }

    @Override
    public void onComplete(String key) {
        // Keys not in pendingItems belong to other exports on the shared manager and are ignored.
        if (pendingItems.containsKey(key)) {

            endTime = System.currentTimeMillis();
            // Whole seconds since startExport, truncated; e.g. 12,500 ms gives 12.
            final int exportTime = (int) ((endTime - startTime) / 1000);
            EventBus.getDefault().post(new ExportTimeEvent(exportTime));

            logger.d("导出完成 " + Thread.currentThread().getName(), key);
            ExportItem exportItem = pendingItems.get(key);
            // Removed before onItemExported so the finished key is no longer tracked once the next
            // export starts.
            pendingItems.remove(key);
            onItemExported(exportItem);
        }
    }

    /**
     * cancel() already stops the task by clearing running, so cancel callbacks from the manager
     * need no action.
     */
    @Override
    public void onCancel(String key) {
    }

    @Override
    public void onError(String key, int errorCode) {
        if (pendingItems.containsKey(key)) {
            logger.d("export onError", key);
            logger.d("export errorCode", errorCode);
            // An export error fails the whole task; exportNext then stops because running is
            // false.
            notifyFail("导出【" + key + "】失败，错误码-->" + errorCode);
        }
    }

    @Override
    public void onProgress(String key, int progress) {
        if (pendingItems.containsKey(key)) {
            // Only the latest percent of the file being exported is kept; ProgressThread uses it
            // for video only.
            exportPercent = progress;
        }
    }

    // 获取上传对应key
    protected void requestUploadKey() {
        logger.d("req000", "requestUploadKey");
        // Keys are requested for the work's md5, computed with the edit's extraMatrix, and only
        // the first upload item in the reply is used.
        WorkUploadApi.generateKey(new String[]{work.getMd5(param.extraMatrix)}).subscribe(new InstaApiSubscriber<GenerateKeyResultData>() {
            @Override
            public void onApiSuccess(GenerateKeyResultData data) {
                storage = data.storage;
                uploadItem = data.uploadItems.get(0);
                // An existing upload enables the shortcut in onItemExported that posts right after
                // the little star and ball images.
                if (uploadItem.exist) {
                    uploadExists = true;
                }
                startExport();
            }

            @Override
            public void onError(Throwable e) {
                logger.d("req000", e.getMessage());
                e.printStackTrace();
                notifyFail(context.getString(R.string.network_error));
            }
        });
    }

    // 根据导出任务获取上传key
    private String getUploadKey(ExportRequest request) {
        // 返回值
        String str = null;

        // Returns null when the reply has no upload keys or the request type has no matching key,
        // which leaves that file out of the uploads.
        UploadKeys uploadKeys = uploadItem.uploadKeys;
        if (uploadKeys != null) {
            if (request instanceof ExportRequest_photo_little_star) {
                str = uploadKeys.star_image;
            } else if (request instanceof ExportRequest_photo_ball) {
                str = uploadKeys.ball_image;
            } else if (request instanceof ExportRequest_photo_origin) {
                str = uploadKeys.origin_image;
            } else if (request instanceof ExportRequest_video_little_star_img) {
                str = uploadKeys.star_image;
            } else if (request instanceof ExportRequest_video_ball_image) {
                str = uploadKeys.ball_image;
            } else if (request instanceof ExportRequest_video_stitch_img) {
                str = uploadKeys.video_preview;
            } else if (request instanceof ExportRequest_video_origin) {
                str = uploadKeys.origin_video;
            }
        }
        return str;
    }

    // 根据work与编辑类型构建导出任务List
    private List<ExportRequest> buildRequests() {
        List<ExportRequest> result = new ArrayList<>();
        // The little star and ball requests must stay first and second, because the shortcut for
        // works already on the server relies on that order.
        if (editType.equals(ShareEditType.PanoImage)) {
            // 图片类型，导出小行星图、魔法球图、全景图
            result.add(new ExportRequest_photo_little_star(work, param.extraMatrix));
            result.add(new ExportRequest_photo_ball(work, param.extraMatrix));
            result.add(new ExportRequest_photo_origin(work, param.extraMatrix));

        } else if (editType.equals(ShareEditType.PanoVideo)) {
            // 视频类型，导出小行星图、魔法球图、预览图和视频
            result.add(new ExportRequest_video_little_star_img(work, param.extraMatrix));
            result.add(new ExportRequest_video_ball_image(work, param.extraMatrix));
            result.add(new ExportRequest_video_stitch_img(work, param.extraMatrix));
            // The video is exported with the local share target's settings.
            result.add(new ExportRequest_video_origin(work, param.extraMatrix, ShareTarget.findById("local")));
        }
        return result;
    }
}
