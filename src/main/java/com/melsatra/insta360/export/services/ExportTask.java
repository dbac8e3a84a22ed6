/*
 * Runs one export job on an executor thread: run restores the request's metadata and extra data
 * for the input, builds and configures a TextureComposer, calls prepare and then blocks on a
 * semaphore. The composer's complete and error callbacks, or an external cancel, release the
 * composer, remove the task from the service's map, release the semaphore and send one terminal
 * broadcast (FINISH, ERROR or CANCEL) that ExportEventReceiver turns into listener calls. The
 * finished flag, guarded by the object's lock, lets only the first terminal broadcast go out;
 * progress broadcasts are not limited.
 */
package com.melsatra.insta360.export.services;

import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;

import com.melsatra.android.gpuimage.GPUImageFilter;
import com.melsatra.arcompose.ARCompose;
import com.melsatra.insta360.arutils.metadata.ARMetadataRetriever;
import com.melsatra.insta360.arutils.utils.ExtraDataOperator;
import com.melsatra.insta360.export.compose.TextureComposer;
import com.melsatra.insta360.export.encode.ComposeOptions;

import java.util.concurrent.Semaphore;

class ExportTask
        implements ARCompose.OnCompleteListener, ARCompose.OnErrorListener, ARCompose.OnProgressListener, Runnable {

    final ExportService service;
    /**
     * Volatile because cancel is called from the service's main thread while run reads the flag on
     * the worker thread.
     */
    private volatile boolean cancelled;
    private TextureComposer composer;
    private Semaphore semaphore;
    private ExportRequest2 request;
    /**
     * Set once the first terminal broadcast is sent; read and written only inside the synchronized
     * broadcast methods.
     */
    private boolean finished;

    public ExportTask(ExportService service, ExportRequest2 request) {
        this.service = service;
        this.finished = false;
        // Starts with no permits, so awaitRelease blocks until cancel, onComplete or onError
        // releases one; a release made before the worker reaches acquire is kept, so the worker
        // does not block in that case.
        this.semaphore = new Semaphore(0);
        this.request = request;
        Log.i("ExportTask", "ExportTask init:" + this.request.toString());
    }

    private void configure(TextureComposer composer, int type) throws ExportException {
        // Zero width or height passes this check; only negative sizes, or an empty input or output
        // path, are rejected.
        if (TextUtils.isEmpty(this.request.getInput())
                || TextUtils.isEmpty(this.request.getOutput())
                || this.request.getWidth() < 0
                || this.request.getHeight() < 0) {
            Log.e("ExportService", "input output width height error!!");
            throw new ExportException("input output width height error!!");
        }

        if (ComposeOptions.isVideoMode(type)) {
            // A bitrate of 0 or below, including the unset default, fails video exports.
            if (this.request.getBitrate() <= 0) {
                Log.e("ExportService", "bitrate has not set!!!");
                throw new ExportException("bitrate has not set!!!");
            }
            composer.setBitrate(this.request.getBitrate());
        } else {
            composer.setJpegQuality(this.request.getQuality());
        }

        // Registering this task as the listener routes the composer's callbacks to onError,
        // onProgress and onComplete below.
        composer.setOnErrorListener((ARCompose.OnErrorListener) this);
        composer.setOnProgressListener((ARCompose.OnProgressListener) this);
        composer.setOnCompleteListener((ARCompose.OnCompleteListener) this);
        composer.setInputPath(this.request.getInput());
        composer.setOutputPath(this.request.getOutput());
        composer.setTargetHeight(this.request.getHeight());
        composer.setTargetWidth(this.request.getWidth());

        if (this.request.getColor() != 0) {
            composer.setRenderIndex(this.request.getColor());
        }

        composer.setStickerInfo(this.request.getSticker());

        GPUImageFilter filter = this.request.createFilter(this.service);
        if(filter != null) {
            composer.setColorFilter(filter);
        }

        if (this.request.getPreMatrix() != null) {
            composer.setPreMatrix(this.request.getPreMatrix());
        }

        if (this.request.getPostMatrix() != null) {
            composer.setPostMatrix(this.request.getPostMatrix());
        }

        if (!TextUtils.isEmpty(this.request.getOffset())) {
            composer.setExtraInfo(this.request.getOffset());
        }

        if (this.request.getFov() > 0.0) {
            composer.setFovX(this.request.getFov());
        }

        if (this.request.getDistance() > 0.0) {
            composer.setFovY(this.request.getDistance());
        }
    }

    private synchronized void broadcastFinish(String id) {
        // The first of finish, error or cancel to arrive wins and later ones are dropped, so a
        // cancel after completion sends nothing.
        if (!finished) {
            Intent intent = new Intent();
            intent.setAction("com.melsatra.insta360.export.FINISH");
            intent.putExtra("id", id);
            // Restricting the Intent to this package keeps the broadcast to receivers in the same
            // app.
            intent.setPackage(this.service.getPackageName());
            this.service.sendBroadcast(intent);
            finished = true;
        }
    }

    private synchronized void broadcastError(String id, int error) {
        if (!finished) {
            Intent intent = new Intent();
            intent.setAction("com.melsatra.insta360.export.ERROR");
            intent.putExtra("id", id);
            intent.putExtra("error", error);
            intent.setPackage(this.service.getPackageName());
            this.service.sendBroadcast(intent);
            finished = true;
        }
    }

    private void release() {
        if (this.composer != null) {
            Log.i("ExportService", "realese arcompose:" + this.request.getId());
            this.composer.release();
            this.composer = null;
        }
        // Removal happens even when no composer was built, so a task cancelled before its run
        // still leaves the map.
        this.service.runningTasks.remove(this.request.getId());
    }

    private synchronized void broadcastCancel(String id) {
        if (!finished) {
            Intent intent = new Intent();
            intent.setAction("com.melsatra.insta360.export.CANCEL");
            intent.putExtra("id", id);
            intent.setPackage(this.service.getPackageName());
            this.service.sendBroadcast(intent);
            finished = true;
        }
    }

    private void broadcastProgress(String id, int progress) {
        Intent intent = new Intent();
        intent.setAction("com.melsatra.insta360.export.PROGRESS");
        intent.putExtra("id", id);
        intent.putExtra("progress", progress);
        intent.setPackage(this.service.getPackageName());
        this.service.sendBroadcast(intent);
    }

    // Blocks the worker thread until the compose completes, fails or is cancelled.
    private void awaitRelease() {
        try {
            this.semaphore.acquire();
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
    }

    private void checkCancelled() throws CancelException {
        if (this.cancelled) {
            throw new CancelException(this.service, "cancel task!!!");
        }
    }

    public void cancel() {
        // The flag is set first so that a run which has not yet reached its next checkCancelled
        // stops there.
        this.cancelled = true;
        release();
        // Releasing the permit wakes a worker already blocked in awaitRelease.
        this.semaphore.release();
        broadcastCancel(this.request.getId());
    }

    public void onComplete() {
        release();
        this.semaphore.release();
        broadcastFinish(this.request.getId());
    }

    public void onError(int error) {
        release();
        this.semaphore.release();
        broadcastError(this.request.getId(), error);
    }

    public void onProgress(int progress) {
        broadcastProgress(this.request.getId(), progress);
    }

    public void run() {
        try {
            Log.i("ExportService", "run begin:" + this.request.getId());
            checkCancelled();
            // Writes back the metadata and extra data that startExport captured, keyed by input
            // path, before the composer is created.
            ARMetadataRetriever.getInstance().updateARMetadata(request.getInput(), request.getMetadata());
            ExtraDataOperator.getInstace().updateData(request.getInput(), request.getExtraData());

            checkCancelled();
            this.composer = new TextureComposer(this.service, this.request.getType());

            checkCancelled();
            configure(this.composer, this.request.getType());

            checkCancelled();
            this.composer.prepare();

            checkCancelled();
            awaitRelease();
        } catch (CancelException e) {
            Log.e("ExportService", "error:" + e.getMessage());
            // A composer built after cancel() ran its own release is released here.
            release();
        } catch (ExportException e) {
            // A validation failure is reported to listeners as a cancellation, not as an error,
            // because it goes through cancel.
            cancel();
        } finally {
            Log.i("ExportService", "run end:" + this.request.getId());
        }
    }

}
