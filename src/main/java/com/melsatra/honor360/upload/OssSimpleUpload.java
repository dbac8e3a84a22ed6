/*
 * Uploads a single local file to OSS. The constructor stores the context, the bucket setting used
 * for the endpoint, and the access key pair. Optional setters choose the progress and completion
 * callbacks. uploadFile builds a fresh OSSClient, starts an asynchronous put of the file and keeps
 * the task so that cancel can stop it. When no progress callback is set, this object logs progress
 * itself.
 */
package com.melsatra.honor360.upload;

import android.content.Context;

import com.alibaba.sdk.android.oss.OSSClient;
import com.alibaba.sdk.android.oss.callback.OSSCompletedCallback;
import com.alibaba.sdk.android.oss.callback.OSSProgressCallback;
import com.alibaba.sdk.android.oss.common.auth.OSSCredentialProvider;
import com.alibaba.sdk.android.oss.common.auth.OSSPlainTextAKSKCredentialProvider;
import com.alibaba.sdk.android.oss.internal.OSSAsyncTask;
import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.alibaba.sdk.android.oss.model.PutObjectResult;
import com.melsatra.honor360.api.support.RetrofitFactory;
import com.melsatra.honor360.log.Logger;

import java.io.File;

public class OssSimpleUpload implements OSSProgressCallback<PutObjectRequest>{
    public final static Logger logger = Logger.getLogger(OssSimpleUpload.class);
    /**
     * Passed to asyncPutObject as the completion callback of each upload.
     */
    private OSSCompletedCallback<PutObjectRequest, PutObjectResult> successCallback;
    private OSSProgressCallback<PutObjectRequest> progressCallback;
    private Context context;
    /**
     * Holds the task of the most recent uploadFile call. Each call replaces it, so cancel acts
     * only on the latest upload. It is unset until uploadFile has run.
     */
    private OSSAsyncTask<PutObjectResult> asyncTask;

    private String bucket;
    private String accessKeyId;
    private String accessKeySecret;

    public OssSimpleUpload(Context context, String bucket, String accessKeyId,
                           String accessKeySecret) {
        this.context = context;
        this.bucket = bucket;
        this.accessKeyId = accessKeyId;
        this.accessKeySecret = accessKeySecret;
    }

    public void setProgressCallback(OSSProgressCallback<PutObjectRequest> callback) {
        this.progressCallback = callback;
    }

    public void setSuccessCallback(OSSCompletedCallback<PutObjectRequest, PutObjectResult> successCallback) {
        this.successCallback = successCallback;
    }

    @Override
    public void onProgress(PutObjectRequest request, long currentSize, long totalSize) {
        // Example: 512 of 2048 bytes logs "512 / 2048". Once currentSize reaches totalSize, the
        // done message is logged instead.
        if (currentSize < totalSize) {
            logger.d("上传", currentSize + " / " + totalSize);
        } else {
            logger.d("上传完成");
        }
    }

    /**
     * 取消上传
     */
    public void cancel() {
        // Skips tasks that have already finished or been canceled. uploadFile must have run first,
        // because asyncTask starts unset.
        if (!asyncTask.isCanceled() && !asyncTask.isCompleted()) {
            asyncTask.cancel();
        }
    }

    public void uploadFile(String bucketName, String objectKey, File file) {
        // The endpoint is a setting, filled with the constructor's bucket field (the storage
        // region). The request's bucket comes from the bucketName parameter.
        String endpoint = RetrofitFactory.getOssEndpoint(bucket);
        OSSCredentialProvider credentialProvider = new OSSPlainTextAKSKCredentialProvider(
                accessKeyId, accessKeySecret);
        OSSClient oss = new OSSClient(context, endpoint, credentialProvider);

        PutObjectRequest put = new PutObjectRequest(bucketName, objectKey, file.getAbsolutePath());
        // A caller-supplied progress callback replaces this object's logging rather than adding to
        // it.
        if (progressCallback != null) {
            put.setProgressCallback(progressCallback);
        } else {
            put.setProgressCallback(this);
        }

        asyncTask = oss.asyncPutObject(put, successCallback);
    }

}
