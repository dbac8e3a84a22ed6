package com.melsatra.honor360.util;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;

import com.melsatra.honor360.app.AirApplication;
import com.melsatra.honor360.log.Logger;
import com.melsatra.honor360.service.work.LocalWorkStorage;
import com.xiaoleilu.hutool.FileUtil;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;

public class FileKit {

    public static final Logger logger = Logger.getLogger(FileKit.class);

    private static final String CHARSET = "UTF-8";

    /**
     * The whole file as text, or null when it cannot be read.
     */
    public static String readFileContent(File file) {
        try {
            return FileUtil.readString(file.getAbsolutePath(), CHARSET);
        } catch (IOException e) {
            logger.e("readFileContent " + file, e.getMessage());
            return null;
        }
    }

    /**
     * Replaces the file, creating its folders first.
     */
    public static void writeFileContent(File file, String content) {
        try {
            FileUtil.writeString(content, file.getAbsolutePath(), CHARSET);
        } catch (IOException e) {
            logger.e("writeFileContent " + file, e.getMessage());
        }
    }

    /**
     * Deletes a file or a whole folder.
     */
    public static void del(File file) throws IOException {
        FileUtil.del(file);
    }

    public static void deleteFile(String path) {
        new File(path).delete();
    }

    /**
     * Moves a file or folder, replacing the target.
     */
    public static void moveFile(File src, File dest) {
        try {
            dest.getParentFile().mkdirs();
            FileUtil.move(src, dest, true);
        } catch (IOException e) {
            logger.e("moveFile " + src, e.getMessage());
        }
    }

    public static void renameFile(File file, String newName) {
        file.renameTo(new File(file.getParentFile(), newName));
    }

    /**
     * Copies a file bundled in the app's assets, creating the target's folders.
     */
    public static void copyAssetsFile(String assetPath, File dest) {
        try {
            dest.getParentFile().mkdirs();
            InputStream in = AirApplication.getInstance().getAssets().open(assetPath);
            try {
                FileUtil.writeStream(dest, in);
            } finally {
                in.close();
            }
        } catch (IOException e) {
            logger.e("copyAssetsFile " + assetPath, e.getMessage());
        }
    }

    /**
     * Lower case and without the dot; "" when the name has none.
     */
    public static String getFileExtension(File file) {
        String name = file.getName();
        int dot = name.lastIndexOf('.');
        return dot < 0 ? "" : name.substring(dot + 1).toLowerCase();
    }

    /**
     * The file's name with another extension, e.g. "a.insp" and "jpg" give "a.jpg".
     */
    public static String replaceFileExtension(File file, String extension) {
        String name = file.getName();
        int dot = name.lastIndexOf('.');
        return (dot < 0 ? name : name.substring(0, dot)) + "." + extension;
    }

    public static long getFolderSize(File folder) {
        long size = 0;
        File[] files = folder.listFiles();
        if (files == null) {
            return folder.length();
        }
        for (File file : files) {
            size += file.isDirectory() ? getFolderSize(file) : file.length();
        }
        return size;
    }

    /**
     * Downloaded works go to the app's gallery folder.
     */
    public static File getDownloadFile(Context context, String name) {
        File dir = new File(Environment.getExternalStorageDirectory(), LocalWorkStorage.ORIGIN_STORAGE_DIR);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return new File(dir, name);
    }

    public static File getUserShareCacheFile(Context context, String name) {
        return new File(context.getCacheDir(), name);
    }

    /**
     * Lets the media scanner add the file, so other gallery apps show it.
     */
    public static void refreshGallery(Context context, String path) {
        MediaScannerConnection.scanFile(context, new String[]{path}, null, null);
    }

    public static Uri getVideoUri(String path, ContentResolver resolver) {
        return getMediaUri(path, resolver, MediaStore.Video.Media.EXTERNAL_CONTENT_URI);
    }

    public static Uri getPhotoUri(String path, ContentResolver resolver) {
        return getMediaUri(path, resolver, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
    }

    /**
     * The media store entry of the file, added when the store has none yet.
     */
    private static Uri getMediaUri(String path, ContentResolver resolver, Uri table) {
        Cursor cursor = resolver.query(table, new String[]{MediaStore.MediaColumns._ID},
                MediaStore.MediaColumns.DATA + "=?", new String[]{path}, null);
        if (cursor != null) {
            try {
                if (cursor.moveToFirst()) {
                    return Uri.withAppendedPath(table, String.valueOf(cursor.getLong(0)));
                }
            } finally {
                cursor.close();
            }
        }
        ContentValues values = new ContentValues();
        values.put(MediaStore.MediaColumns.DATA, path);
        return resolver.insert(table, values);
    }

    /**
     * Scaled so that its longer side is size pixels.
     */
    public static Bitmap saleImage(int size, Bitmap bitmap) {
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        float scale = (float) size / Math.max(width, height);
        return Bitmap.createScaledBitmap(bitmap, Math.max(1, Math.round(width * scale)),
                Math.max(1, Math.round(height * scale)), true);
    }

    /**
     * The centre square, scaled to size by size pixels.
     */
    public static Bitmap saleSquareImage(int size, Bitmap bitmap) {
        int side = Math.min(bitmap.getWidth(), bitmap.getHeight());
        Bitmap square = Bitmap.createBitmap(bitmap, (bitmap.getWidth() - side) / 2,
                (bitmap.getHeight() - side) / 2, side, side);
        return Bitmap.createScaledBitmap(square, size, size, true);
    }

    /**
     * JPEG bytes of the bitmap; needRecycle frees the bitmap afterwards.
     */
    public static byte[] bmpToByteArray(Bitmap bitmap, boolean needRecycle) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        if (needRecycle) {
            bitmap.recycle();
        }
        return out.toByteArray();
    }

}
