package com.melsatra.insta360.arutils.source;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Base64;

import com.melsatra.insta360.arutils.error.ArutilsException;
import com.melsatra.insta360.arutils.metadata.ARMetadataRetriever;
import com.melsatra.insta360.arutils.texture.FishEyeTexture;
import com.melsatra.insta360.arutils.utils.ArLog;
import com.melsatra.insta360.arutils.utils.Callback;
import com.melsatra.insta360.arutils.utils.Downloader2;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.SoftReference;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class ImageSource extends BaseSource<String> {

    /**
     * Soft reference, so the garbage collector may reclaim the bitmap under memory pressure.
     * getBitmap decodes again when the reference is cleared or the bitmap has been recycled.
     */
    private SoftReference<Bitmap> cachedBitmap = null;
    /**
     * Set by load on the executor thread or by getBitmap on the caller's thread. After getBitmap
     * deletes the file, the field stays non-null but exists() is false.
     */
    private File downloadedFile = null;
    private Downloader2 downloader = new Downloader2();

    /**
     * Static and single-threaded, so downloads from all ImageSource instances run one at a time in
     * the order submitted.
     */
    private static final ExecutorService executor = Executors.newSingleThreadExecutor();

    public ImageSource(String path) {
        super.data = path;
    }

    public ImageSource(File path) {
        // Stores the absolute path, so getBitmap takes the local-file branch for this source.
        super.data = path.getAbsolutePath();
    }

    @Override
    public FishEyeTexture getTexture() {
        if (texture == null) {
            loadTexture(readOffset(data));
            // A null or invalid offset leaves texture null, so the empty texture is stored and
            // loaded stays false. Since texture is then non-null, the offset is not read again for
            // this instance, and isLoaded keeps returning false unless setPath is called.
            if (texture == null) {
                texture = createEmptyTexture();
            } else {
                loaded = true;
            }
        }
        return texture;
    }

    @Override
    public boolean isLoaded() {
        if (texture == null) {
            getTexture();
        }
        return loaded;
    }

    @Override
    public SphericalType getSphericalType() {
        // Metadata is read again on each call. A null or unmatched label maps to NORMAL.
        String spherical = ARMetadataRetriever.getInstance().getARMetadata(data.toString(), getType()).getSpherical();
        return SphericalType.fromLabel(spherical);
    }

    private String readOffset(String filePath) {
        ArLog.debug("bitmap", "filePath:" + filePath);
        String strOffset;
        // For a URL source, the metadata is read from the local copy while one exists. Calling
        // getTexture after load but before getBitmap, which deletes that copy, reads the
        // downloaded file; afterwards the URL string itself is passed.
        if (downloadedFile != null && downloadedFile.exists()) {
            strOffset = ARMetadataRetriever.getInstance().getOffset(downloadedFile.getAbsolutePath(), getType());
        } else {
            strOffset = ARMetadataRetriever.getInstance().getOffset(filePath, getType());
        }
        ArLog.debug("bitmap", "strOffset:" + strOffset);
        String offset = null;
        if (TextUtils.isEmpty(strOffset)) {
            ArLog.warn("offset", "offset is null!!!!:" + filePath);
        } else {
            // Base64 is decoded first so that the layout check in isValidOffset sees the plain
            // text.
            if (isBase64(strOffset)) {
                strOffset = new String(Base64.decode(strOffset, Base64.DEFAULT));
            }
            if (isValidOffset(strOffset)) {
                offset = strOffset;
            } else {
                ArLog.warn("offset", "" + strOffset + " file:" + filePath);
            }
        }
        return offset;
    }

    @Override
    public SourceType getType() {
        return SourceType.IMAGE;
    }

    private Bitmap decodeLocalFile(File inputFile) throws ArutilsException {
        // A missing file fails with ERROR_FILE_NOT_FOUND before any decode is tried.
        if (!inputFile.exists()) {
            throw new ArutilsException(ArutilsException.ERROR_FILE_NOT_FOUND, this);
        }
        BitmapFactory.Options mOptions = new BitmapFactory.Options();
        mOptions.inSampleSize = 1;
        Bitmap bitmap = null;
        // Three attempts. Each OutOfMemoryError raises inSampleSize to 2^i, so attempts decode at
        // scales 1, 2 and 4; a third failure sets 8, but the loop ends first. A null result
        // without an error retries with the same options.
        for (int i = 1; i < 4; i++) {
            try {
                bitmap = BitmapFactory.decodeFile(inputFile.getAbsolutePath(), mOptions);
                if (bitmap != null) {

                    ArLog.debug("", "getBitmapByLocalFile MB:" + bitmap.getByteCount() / 1024 / 1024 + "" +
                            "" + bitmap.getWidth() + "" + bitmap.getHeight());
                    break;
                }
            } catch (OutOfMemoryError e) {
                mOptions.inSampleSize = (int) Math.pow(2.0D, i);
            }
        }
        if (bitmap == null) throw new ArutilsException(ArutilsException.ERROR_DECODE_FAILED, this);

        return bitmap;
    }

    private Bitmap decodeResource(Context context) throws ArutilsException {
        BitmapFactory.Options mOptions = new BitmapFactory.Options();
        mOptions.inSampleSize = 1;
        Bitmap bitmap = null;
        for (int i = 1; i < 4; i++) {
            try {
                InputStream inputStream =
                        context.getResources().openRawResource(Integer.parseInt(data.replace(SourceFactory.RESOURCES_PREFIX, EMPTY)));
                bitmap = BitmapFactory.decodeStream(inputStream, null, mOptions);
                inputStream.close();
                if (bitmap != null) {

                    ArLog.debug("", "getBitmapByResource MB:" + bitmap.getByteCount() / 1024 / 1024 + "" +
                            "" +
                            bitmap.getWidth() + "" + bitmap.getHeight());
                    break;
                }
            } catch (OutOfMemoryError e) {
                // Same downscaling schedule as decodeLocalFile: scales 1, 2 and 4.
                mOptions.inSampleSize = (int) Math.pow(2.0D, i);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        if (bitmap == null) throw new ArutilsException(ArutilsException.ERROR_DECODE_FAILED, this);

        return bitmap;
    }

    private Bitmap decodeAsset(Context context) throws ArutilsException {
        BitmapFactory.Options mOptions = new BitmapFactory.Options();
        mOptions.inSampleSize = 1;
        Bitmap bitmap = null;
        for (int i = 1; i < 4; i++) {
            try {
                InputStream inputStream =
                        context.getAssets().open(data.replace(SourceFactory.ASSETS_PREFIX, EMPTY));
                bitmap = BitmapFactory.decodeStream(inputStream, null, mOptions);
                inputStream.close();
                if (bitmap != null) {

                    ArLog.debug("", "getBitmapFromAsset MB:" +  bitmap.getByteCount() / 1024 / 1024 + "" +
                            "" +
                            bitmap.getWidth() + "" + bitmap.getHeight());
                    break;
                }
            } catch (OutOfMemoryError e) {
                mOptions.inSampleSize = (int) Math.pow(2.0D, i);
            } catch (IOException e1) {
                e1.printStackTrace();
            }
        }

        if (bitmap == null) throw new ArutilsException(ArutilsException.ERROR_DECODE_FAILED, this);

        return bitmap;
    }


    private Bitmap decodeUri(Context context) throws ArutilsException {
        try {
            Bitmap bitmap = MediaStore.Images.Media.getBitmap(context.getContentResolver(), Uri.parse(data));
            if (bitmap == null) {
                throw new ArutilsException(ArutilsException.ERROR_DECODE_FAILED, this);
            } else {
                return bitmap;
            }
        } catch (Exception ex) {
            ArLog.error("[Android]", ex.getMessage());
            ex.printStackTrace();
            throw new ArutilsException(ArutilsException.ERROR_FILE_NOT_FOUND, this);
        }
    }

    public Bitmap getBitmap(Context context) throws ArutilsException {
        if (cachedBitmap == null || cachedBitmap.get() == null || cachedBitmap.get().isRecycled()) {
            Bitmap bitmap = null;
            if (data.toLowerCase().startsWith("/")) {
                // data指向的为本地文件
                ArLog.debug("bitmap", "getBitmapByLocalFile");
                bitmap = decodeLocalFile(new File(data));
                ArLog.debug("bitmap", "bitmap:" + bitmap.getWidth() + " " + bitmap.getHeight());

            } else if (data.toLowerCase().startsWith("file://")) {
                // data指向的为本地Uri
                ArLog.debug("bitmap", "getBitmapFromUri");
                bitmap = decodeUri(context);
                ArLog.debug("bitmap", "bitmap:" + bitmap.getWidth() + " " + bitmap.getHeight());

            } else if (data.startsWith(SourceFactory.RESOURCES_PREFIX)) {
                // data指向的为响应的资源文件
                ArLog.debug("bitmap", "getBitmapFromResource");
                bitmap = decodeResource(context);
                ArLog.debug("bitmap", "bitmap:" + bitmap.getWidth() + " " + bitmap.getHeight());

            } else if (data.startsWith(SourceFactory.ASSETS_PREFIX)) {
                // data指向的为响应的资源文件
                ArLog.debug("bitmap", "getBitmapFromAsset");
                bitmap = decodeAsset(context);
                ArLog.debug("bitmap", "bitmap:" + bitmap.getWidth() + " " + bitmap.getHeight());

            } else if (data.toLowerCase().startsWith("http://")) {
                // data指向的为网络文件
                ArLog.debug("bitmap", "getBitmapByNetwork");
                // Without a prior load, the download runs synchronously on the calling thread.
                if (downloadedFile == null || !downloadedFile.exists()) {
                    ArLog.debug("download", "downloadFileOnGLThread...................." + Thread.currentThread().getName());
                    downloadedFile = downloader.download(context, data);
                }

                if (downloadedFile != null && downloadedFile.exists()) {
                    try {
                        ArLog.debug("bitmap", "downloadFileFromNetwork succeed");
                        bitmap = decodeLocalFile(downloadedFile);
                    } finally {
                        ArLog.debug("bitmap", "decode network cache file " + downloadedFile.getAbsolutePath());
                        // The copy is removed even when decoding throws, so a later cache miss
                        // downloads again, and readOffset falls back to the URL.
                        downloadedFile.delete();
                    }
                } else {
                    throw new ArutilsException(ArutilsException.ERROR_DECODE_FAILED, this);
                }
                ArLog.debug("bitmap", "bitmap:" + bitmap.getWidth() + " " + bitmap.getHeight());
            } else {
                throw new ArutilsException(ArutilsException.ERROR_UNSUPPORTED_SOURCE, this);
            }
            if (bitmap != null) {
                bitmap = processBitmap(bitmap);
            } else {
                // Each branch above either sets a bitmap or throws, so this path is reached only
                // through processBitmap in a subclass.
                return null;
            }

            if (bitmap == null) {
                return null;
            } else {
                cachedBitmap = new SoftReference<>(bitmap);
            }
        }
        return cachedBitmap.get() == null ? null : cachedBitmap.get();
    }

    public void load(final Context context, final Callback callback) {
        if (data.toLowerCase().startsWith("http://") && downloadedFile == null) {
            executor.execute(new Runnable() {
                @Override
                public void run() {
                    ArLog.debug("download", "downloadFileOnThread...................." + Thread.currentThread().getName());
                    downloadedFile = downloader.download(context, data);
                    if (callback != null) {
                        callback.callback();
                    }
                }
            });
        } else {
            if (callback != null) {
                callback.callback();
            }
        }
    }

}
