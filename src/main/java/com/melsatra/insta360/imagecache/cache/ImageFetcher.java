/*
 * Produces bitmaps for the image worker by exporting each source file into the disk cache and then
 * decoding the exported file. The shared instance from getInstance must be set up by one of the
 * init overloads, which register the export manager and install the cache. destroy unregisters the
 * manager and clears the instance. processBitmap builds an export request, adds a listener, starts
 * the export and blocks on the task's semaphore until that listener sees completion, error or
 * cancel for its request id. The errorCode field carries the listener's error back to the waiting
 * thread, and a nonzero value skips decoding, so null is returned.
 */
package com.melsatra.insta360.imagecache.cache;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.util.Log;

import com.melsatra.android.gpuimage.GPUImageFilter;
import com.melsatra.insta360.arutils.source.DataSource;
import com.melsatra.insta360.arutils.source.SourceFactory;
import com.melsatra.insta360.arutils.utils.ArLog;
import com.melsatra.insta360.arutils.utils.ExtraDataOperator;
import com.melsatra.insta360.export.services.ExportListener;
import com.melsatra.insta360.export.services.ExportManager;
import com.melsatra.insta360.export.services.ExportRequest2;
import com.melsatra.insta360.sdk.render.controller.GestureController;
import com.melsatra.insta360.sdk.render.controller.gyro.CImageGyroController;

import java.io.File;
import java.util.concurrent.Semaphore;

public class ImageFetcher extends ImageWorker {
    /**
     * Built lazily by getInstance and set back to null by destroy.
     */
    private static ImageFetcher instance = null;
    /**
     * Optional; when null, processBitmap keeps the source's own path.
     */
    private ImageFetcher$OnOffsetGetter offsetGetter;
    /**
     * Reset to 0 before each export and set only by onError; the bitmap is decoded only when it is
     * still 0 after the wait.
     */
    int errorCode = 0;

    /**
     * Passes a null context and width 120 to ImageWorker; getInstance uses this constructor.
     */
    public ImageFetcher() {
        super(null, 120);
    }

    public ImageFetcher(Context context, int imageWidth) {
        super(context, imageWidth);
    }

    public ImageFetcher(Context context, int imageWidth, int imageHeight) {
        super(context, imageWidth, imageHeight);
    }

    // Blocks until the export listener releases the task's semaphore.
    private void waitForSemaphore(Semaphore semaphore) {
        try {
            Log.i("ssss", "wait end begin:" + semaphore.hashCode());
            // Returns once a listener callback for this task's request releases the semaphore; an
            // interrupt is only printed, so the caller goes on to read errorCode and the output
            // file anyway.
            semaphore.acquire();
            Log.i("ssss", "wait end finish:" + semaphore.hashCode());
        } catch (InterruptedException e1) {
            e1.printStackTrace();
        }
    }

    /**
     * Created on first call with no context and width 120, so init must run before any bitmap is
     * fetched.
     */
    public static ImageFetcher getInstance() {
        if (instance == null) {
            instance = new ImageFetcher();
        }
        return instance;
    }

    /**
     * The imageWidth argument is not read here. The export manager is registered before
     * processBitmap adds listeners to it, and the cache is built from cacheDir.
     */
    public void init(Context context, int imageWidth, String cacheDir) {
        exportManager = new ExportManager(context);
        exportManager.register();
        setContext(context);
        ImageCache cache = new ImageCache(context, cacheDir);
        setImageCache(cache);
        setImageFadeIn(true);
        // If the GPUImageFilter class cannot be loaded at runtime, filtering is turned off instead
        // of failing later.
        try {
            new GPUImageFilter();
        } catch (NoClassDefFoundError e) {
            super.useFilter = false;
        }
    }

    /**
     * Works like the other init, except that cacheParams is changed in place: its uniqueName is
     * overwritten with cacheDir before the cache is built.
     */
    public void init(Context context, int imageWidth,
                     String cacheDir, ImageCache.ImageCacheParams cacheParams) {
        exportManager = new ExportManager(context);
        exportManager.register();
        setContext(context);
        cacheParams.uniqueName = cacheDir;
        ImageCache cache = new ImageCache(context, cacheParams);
        setImageCache(cache);
        setImageFadeIn(true);
        try {
            new GPUImageFilter();
        } catch (NoClassDefFoundError e) {
            super.useFilter = false;
        }
    }

    /**
     * Exports the source file through the export service into the disk cache
     * and decodes the exported file.
     */
    @Override
    protected Bitmap processBitmap(final ImageWorker.BitmapWorkerTask task, final String key, final String filePath) {
        Bitmap bitmap = null;
        ArLog.d("ImageFetcher", "processBitmap begin");
        DataSource dataSource = SourceFactory.createFromPath(filePath);
        ArLog.d("ImageFetcher", "getOffset begin");
        String newFilePath = null;
        if (offsetGetter != null) {
            newFilePath = offsetGetter.getOffset(dataSource);
        }
        // TextUtils.isEmpty treats null and "" alike, so the source path changes only when the
        // getter returns a non-empty string.
        if (!TextUtils.isEmpty(newFilePath)) {
            dataSource.setPath(newFilePath);
        }
        if (dataSource != null) {
            try {
                ArLog.d("ImageFetcher", "source != null");
                // Without a disk cache there is nowhere to write the export, so no export starts
                // and null is returned.
                if (mImageCache != null && mImageCache.diskCache != null) {
                    ArLog.d("ImageFetcher", "source createFilePath");
                    // The export writes straight into the disk cache file for this key, so the
                    // decoded bitmap comes from the cached file.
                    String output = mImageCache.diskCache
                            .createFilePath(key);
                    String offset = null;
                    // The offset is the source's path, possibly replaced above, only when the
                    // source reports itself loaded; otherwise null is sent.
                    if (dataSource.isLoaded()) {
                        ArLog.d("ImageFetcher", "source getOffset");
                        offset = dataSource.getPath();
                    }
                    ExportRequest2 request = new ExportRequest2(100);
                    // The input stays the original filePath; a replaced path reaches the exporter
                    // only as the offset.
                    request.setInput(filePath);
                    request.setOutput(output);
                    request.setHeight(imageHeight);
                    request.setWidth(imageWidth);

                    // Extra data is looked up by input path. When it is present, the gyro rotation
                    // becomes the post matrix and the Euler angles the pre matrix; otherwise
                    // neither is set.
                    ExtraDataOperator.Data data = ExtraDataOperator.getInstace().getData(request.getInput());
                    if (data != null) {
                        request.setPostMatrix(new CImageGyroController(data.getInfo().getGyro().getGyro()).getGyroQuaternion().toRotationMatrix());
                        request.setPreMatrix(GestureController.getMatrixFromEuler(data.getExtraData().getEuler()));
                    }
                    request.setOffset(offset);
                    // Cleared so that an error left from an earlier request does not suppress
                    // decoding for this one.
                    errorCode = 0;
                    ExportListener listener = new ExportListener() {

                        @Override
                        public void onProgress(String path, int progress) {

                        }

                        @Override
                        public void onError(String requestId, int errorCode) {
                            // The listener sees events for every request on the shared manager, so
                            // matching the id keeps other requests from releasing this task's
                            // semaphore.
                            if (requestId.equals(request.getId())) {
                                Log.i("ARTextureComposer", "onError arcompose");
                                // Written before release, so the waiting thread sees it after
                                // acquire returns.
                                ImageFetcher.this.errorCode = errorCode;
                                task.getSemaphore().release();
                                Log.i("ssss", "onError:" + task.getSemaphore().hashCode());
                            }
                        }

                        @Override
                        public void onComplete(String requestId) {
                            if (requestId.equals(request.getId())) {
                                Log.i("ARTextureComposer", "onComplete arcompose");
                                task.getSemaphore().release();
                                Log.i("ssss", "onComplete:" + task.getSemaphore().hashCode() + " id:" + requestId + " requestId:" + task.getRequestId());
                            }
                        }

                        @Override
                        public void onCancel(String requestId) {
                            // A cancel releases without setting errorCode, so decoding still runs
                            // if an output file exists.
                            if (requestId.equals(request.getId())) {
                                Log.i("ARTextureComposer", "onCancel arcompose");
                                task.getSemaphore().release();
                                Log.i("ssss", "onCancel:" + task.getSemaphore().hashCode());
                            }
                        }

                    };
                    // Added before startExport so that an export finishing quickly still reaches
                    // this listener.
                    exportManager.addListener(listener);
                    String requestId = exportManager.startExport(request);
                    task.setRequestId(requestId);
                    waitForSemaphore(task.getSemaphore());
                    // Removed after the wait so that listeners do not pile up on the manager
                    // across calls.
                    exportManager.removeListener(listener);
                    ArLog.d("ImageFetcher", "BitmapFactory decodeFile begin");
                    if(errorCode == 0){
                        File outfile = new File(output);
                        // A cancelled or failed export may leave no file; decodeFile itself can
                        // still return null for an unreadable file.
                        if(outfile.exists()) {
                            bitmap = BitmapFactory.decodeFile(output);
                            ArLog.d("ImageFetcher", "BitmapFactory decodeFile end");
                        }
                    }
                }
            } catch (Throwable e) {
                e.printStackTrace();

            }
        } else {
            // Reached when no source was created for the path; null is returned.
            ArLog.d("ImageFetcher", "no source: " + filePath.toString());
            ArLog.e("ImageFetcher", "url:" + filePath.toString() + " 不是资源文件！！");
        }

        return bitmap;
    }

    /**
     * Clears the shared instance, so the next getInstance builds a new fetcher that needs init
     * again.
     */
    public void destroy() {
        // Undoes the registration done in init and drops the context and resources references.
        exportManager.unregister();
        exportManager = null;
        instance = null;
        mContext = null;
        mResources = null;
    }

    public void setOnOffsetGetter(ImageFetcher$OnOffsetGetter offsetGetter) {
        this.offsetGetter = offsetGetter;
    }

    /**
     * Replaces the value that init's GPUImageFilter check set.
     */
    public void setUseFilter(boolean value) {
        super.useFilter = value;
    }
}
