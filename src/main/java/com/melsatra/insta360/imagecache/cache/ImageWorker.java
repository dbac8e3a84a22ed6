/*
 * Loads thumbnails into ImageViews. loadImage tags the view with a key, shows a memory-cache hit
 * at once, and otherwise queues a BitmapWorkerTask on one shared background thread. The task tries
 * the disk cache file and then the subclass's processBitmap, which may block on the task's
 * semaphore until export callbacks release it. The result goes into the memory cache and is posted
 * to the main thread. Each step re-checks the view's tag, so a view reused for another url keeps
 * the newer image.
 */
package com.melsatra.insta360.imagecache.cache;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.widget.ImageView;

import com.melsatra.insta360.arutils.utils.ArLog;
import com.melsatra.insta360.arutils.utils.HashGenerator;
import com.melsatra.insta360.export.services.ExportManager;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Semaphore;

/**
 * Loads bitmaps into image views off the main thread: from memory, else from the disk cache, else
 * through processBitmap, which subclasses implement. A view that was given another url meanwhile
 * keeps the newer one.
 */
public abstract class ImageWorker {

    // Thumbnails are rendered one at a time: each one occupies the export service.
    private static final ExecutorService executor = Executors.newSingleThreadExecutor();

    protected Context mContext;
    protected Resources mResources;
    protected ImageCache mImageCache;
    protected ExportManager exportManager;
    protected int imageWidth;
    protected int imageHeight;
    protected boolean useFilter = true;
    /**
     * Read on the main thread when a result arrives, so a change applies to tasks that finish
     * after it.
     */
    private boolean fadeIn = true;
    /**
     * Tied to the main looper so that views are only touched on the UI thread.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    /**
     * Square size: width and height both take imageSize.
     */
    protected ImageWorker(Context context, int imageSize) {
        this(context, imageSize, imageSize);
    }

    protected ImageWorker(Context context, int imageWidth, int imageHeight) {
        setContext(context);
        setImageSize(imageWidth, imageHeight);
    }

    public void setContext(Context context) {
        mContext = context;
        // A null context leaves mResources null.
        mResources = context != null ? context.getResources() : null;
    }

    public void setImageCache(ImageCache imageCache) {
        mImageCache = imageCache;
    }

    public void setImageFadeIn(boolean fadeIn) {
        this.fadeIn = fadeIn;
    }

    /**
     * The size is part of each key, so after a change, loads miss the images cached at the old
     * size.
     */
    public void setImageSize(int width, int height) {
        imageWidth = width;
        imageHeight = height;
    }

    public void loadImage(String url, ImageView imageView) {
        if (url == null || imageView == null) {
            return;
        }
        String key = keyOf(url);
        // The tag marks the newest request for this view; a task that later finds a different tag
        // drops its result.
        imageView.setTag(key);
        Bitmap bitmap = mImageCache != null ? mImageCache.getBitmapFromMemCache(key) : null;
        if (bitmap != null) {
            imageView.setImageBitmap(bitmap);
        } else {
            // Clears the old image so a recycled view does not show the previous thumbnail while
            // the new one loads.
            imageView.setImageDrawable(null);
            executor.execute(new BitmapWorkerTask(url, key, imageView));
        }
    }

    /**
     * Makes the bitmap of filePath; called on the worker thread.
     */
    protected abstract Bitmap processBitmap(BitmapWorkerTask task, String key, String filePath);

    // The key changes when the file, its extra data (which lives in the file) or the size change.
    private String keyOf(String url) {
        // A missing file gives a length and a time of 0 and still gets a key; for a 1234-byte file
        // at 256x256 the hashed text is url_1234_<mtime>_256x256.
        File file = new File(url);
        return new HashGenerator().generate(url + "_" + file.length() + "_" + file.lastModified()
                + "_" + imageWidth + "x" + imageHeight);
    }

    public class BitmapWorkerTask implements Runnable {

        private final String url;
        private final String key;
        private final WeakReference<ImageView> imageViewRef;
        // Released by the export callbacks that processBitmap waits for.
        private final Semaphore semaphore = new Semaphore(0);
        /**
         * Set and read only by processBitmap implementations; nothing in this class uses it.
         */
        private String requestId;

        BitmapWorkerTask(String url, String key, ImageView imageView) {
            this.url = url;
            this.key = key;
            this.imageViewRef = new WeakReference<>(imageView);
        }

        public Semaphore getSemaphore() {
            return semaphore;
        }

        public String getRequestId() {
            return requestId;
        }

        public void setRequestId(String requestId) {
            this.requestId = requestId;
        }

        @Override
        public void run() {
            // Skips all work if the view was collected or re-tagged while this task waited in the
            // queue.
            if (getAttachedImageView() == null) {
                return;
            }
            Bitmap bitmap = null;
            File cached = mImageCache != null ? mImageCache.diskCache.get(key) : null;
            if (cached != null) {
                // decodeFile gives null for a file it cannot decode, and that case falls through
                // to processBitmap.
                bitmap = BitmapFactory.decodeFile(cached.getAbsolutePath());
            }
            if (bitmap == null) {
                // May block the single worker thread until the export finishes, so every other
                // load waits behind it.
                bitmap = processBitmap(this, key, url);
            }
            if (bitmap == null) {
                ArLog.warn("ImageWorker", "no bitmap for " + url);
                // On failure nothing is cached or posted, so the next loadImage of this key tries
                // again.
                return;
            }
            if (mImageCache != null) {
                mImageCache.addBitmapToCache(key, bitmap);
            }
            final Bitmap result = bitmap;
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    // Checked again on the main thread, since the view may have been re-tagged
                    // while the result was being posted.
                    ImageView imageView = getAttachedImageView();
                    if (imageView != null) {
                        imageView.setImageBitmap(result);
                        if (fadeIn) {
                            imageView.setAlpha(0f);
                            imageView.animate().alpha(1f).setDuration(200).start();
                        }
                    }
                }
            });
        }

        // The view, while it still waits for this task's key.
        private ImageView getAttachedImageView() {
            ImageView imageView = imageViewRef.get();
            // A collected view, or a tag for another key or none at all, yields null.
            return imageView != null && key.equals(imageView.getTag()) ? imageView : null;
        }
    }
}
