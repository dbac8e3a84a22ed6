package com.melsatra.insta360.imagecache.cache;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.LruCache;

import java.io.File;

/**
 * Thumbnails in memory (an LRU cache sized in bytes) and on disk (one file per key in a cache
 * folder; the exporter writes the file, the worker decodes it).
 */
public class ImageCache {

    private final LruCache<String, Bitmap> memoryCache;
    public final DiskCache diskCache;

    public ImageCache(Context context, String uniqueName) {
        this(context, params(uniqueName));
    }

    public ImageCache(Context context, ImageCacheParams cacheParams) {
        memoryCache = new LruCache<String, Bitmap>(cacheParams.memCacheSize) {
            @Override
            protected int sizeOf(String key, Bitmap value) {
                return value.getByteCount();
            }
        };
        // A bare name is a folder in the app's cache dir; a full path is used as it is.
        File dir = new File(cacheParams.uniqueName);
        if (!dir.isAbsolute()) {
            File root = context.getExternalCacheDir() != null ? context.getExternalCacheDir() : context.getCacheDir();
            dir = new File(root, cacheParams.uniqueName);
        }
        diskCache = new DiskCache(dir);
    }

    private static ImageCacheParams params(String uniqueName) {
        ImageCacheParams params = new ImageCacheParams();
        params.uniqueName = uniqueName;
        return params;
    }

    public Bitmap getBitmapFromMemCache(String key) {
        return memoryCache.get(key);
    }

    public void addBitmapToCache(String key, Bitmap bitmap) {
        if (key != null && bitmap != null) {
            memoryCache.put(key, bitmap);
        }
    }

    public void clearCache() {
        memoryCache.evictAll();
        diskCache.clear();
    }

    public static class ImageCacheParams {
        // Folder of the disk cache: a name under the app's cache dir, or a full path.
        public String uniqueName = "thumbs";
        // An eighth of what the VM may use.
        public int memCacheSize = (int) Math.min(Integer.MAX_VALUE, Runtime.getRuntime().maxMemory() / 8);
    }

    public static class DiskCache {

        private final File dir;

        DiskCache(File dir) {
            this.dir = dir;
        }

        /**
         * Where the bitmap of the key is (to be) stored.
         */
        public String createFilePath(String key) {
            if (!dir.exists()) {
                dir.mkdirs();
            }
            return new File(dir, key + ".jpg").getAbsolutePath();
        }

        /**
         * The stored file of the key, or null.
         */
        public File get(String key) {
            File file = new File(dir, key + ".jpg");
            return file.isFile() ? file : null;
        }

        void clear() {
            File[] files = dir.listFiles();
            if (files != null) {
                for (File file : files) {
                    file.delete();
                }
            }
        }
    }
}
