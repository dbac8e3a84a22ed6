/*
 * Helps hand local media to other apps. It finds a file's MediaStore content URI from its path,
 * opens the system share chooser for a URI (optionally limited to one app) and shrinks large
 * bitmaps before sharing. Once the chooser starts, a ShareResourceEvent is posted on the default
 * EventBus so listeners know a share began. The lookup and resize helpers are independent static
 * methods.
 */
package com.melsatra.honor360.service.share;

import android.content.ActivityNotFoundException;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.net.Uri;
import android.provider.MediaStore;
import android.util.Log;

import com.melsatra.honor360.event.ShareResourceEvent;
import com.melsatra.honor360.log.Logger;

import java.io.ByteArrayOutputStream;

import org.greenrobot.eventbus.EventBus;

public class ShareResourceUtils {

    public static Logger logger = Logger.getLogger(ShareResourceUtils.class);

    /**
     * 根据path 获取Uri
     */
    public static Uri getVideoUri(String filePath, ContentResolver contentResolver) {

        // Returns null when the lookup fails and otherwise parses the content URI string built
        // below.
        String videoId = getVideoIdFromFilePath(filePath, contentResolver);
        Log.i("MainActivity", "getVideoUri zzz: filePath: " + videoId);
        return videoId == null ? null : Uri.parse(videoId);
    }

    public static String getVideoIdFromFilePath(String filePath,
                                                ContentResolver contentResolver) {
        long videoId;
        try {
            Uri uriExternal = MediaStore.Video.Media.getContentUri("external");
            Log.i("MainActivity", "getVideoIdFromFilePath zzz: mediaStore uri: " + uriExternal);
            String[] projection = {MediaStore.Video.Media._ID};
            String selection = MediaStore.Video.Media.DATA + " LIKE ?";
            String[] selectionArgs = new String[]{filePath};
            // The path is the LIKE argument as given, and only the first row's _ID is read.
            Cursor cursor = contentResolver.query(uriExternal, projection, selection,
                    selectionArgs, null);
            // If the query finds no row or fails, the exception reaches the outer catch and the
            // method returns null; the finally block closes the cursor first.
            try {
                cursor.moveToFirst();
                videoId = cursor.getLong(cursor.getColumnIndex(projection[0]));
            } finally {
                cursor.close();
            }
            Log.i("MainActivity", "getVideoIdFromFilePath zzz: video id: " + uriExternal.toString() + "/" + videoId);
            return uriExternal.toString() + "/" + videoId;
        } catch (Exception e) {
            Log.i("MainActivity", "getVideoIdFromFilePath zzz: e: " + e.toString());
            return null;
        }
    }

    /**
     * 进入分享界面
     *
     * @param context
     * @param shareTitle  分享的标题
     * @param packageName 单独跳转那个APP
     * @param fileUri     分享的文件Uri
     * @param type
     */
    public static void exeShare(final Context context, final String shareTitle, String packageName, final Uri fileUri, Type type) {
        Log.i("zxz", "exeShare zzz: ----uri: " + fileUri);
        final Intent intent = new Intent(Intent.ACTION_SEND);
        // type must not be null, because a switch on a null enum throws NullPointerException.
        switch (type) {

            case Text:
                intent.setType("text/plain");
                intent.putExtra(Intent.EXTRA_TEXT, fileUri);
                break;
            case Video:
                intent.setType("video/*");
                intent.putExtra(Intent.EXTRA_STREAM, fileUri);
                break;
            case Image:
                intent.setType("image/*");
                intent.putExtra(Intent.EXTRA_STREAM, fileUri);
                break;
        }
        // A null package leaves the choice open to every app that handles the intent, while a
        // package name limits it to that app.
        intent.setPackage(packageName);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        //授予目录临时共享权限
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        try {
            context.startActivity(Intent.createChooser(intent, shareTitle));
            // Posted only once the chooser has started; if no activity is found, nothing is posted
            // and the failure is ignored.
            EventBus.getDefault().post(new ShareResourceEvent());
        } catch (ActivityNotFoundException ex) {
            // 没有可处理分享的应用时忽略
        }
    }

    public enum Type {
        Video,
        Image,
        Text
    }

    /**
     * 根据path 获取Uri
     */
    public static Uri getPhotoUri(String filePath, ContentResolver contentResolver) {
        String photoId = getPhotoIdFromFilePath(filePath, contentResolver);
        logger.i("zxz", "photoIdFromFilePath --" + photoId);
        return photoId == null ? null : Uri.parse(photoId);
    }

    public static String getPhotoIdFromFilePath(String filePath,
                                                ContentResolver contentResolver) {
        long photoId;
        try {
            // Works the same way as getVideoIdFromFilePath but on the images collection, and also
            // returns null when no row matches or the query fails.
            Uri uriExternal = MediaStore.Images.Media.getContentUri("external");
            String[] projection = {MediaStore.Images.Media._ID};
            String selection = MediaStore.Images.Media.DATA + " LIKE ?";
            String[] selectionArgs = new String[]{filePath};
            Cursor cursor = contentResolver.query(uriExternal, projection, selection,
                    selectionArgs, null);
            try {
                cursor.moveToFirst();
                photoId = cursor.getLong(cursor.getColumnIndex(projection[0]));
                logger.i("zxz", "photo id: " + photoId);
            } finally {
                cursor.close();
            }
            return uriExternal.toString() + "/" + photoId;
        } catch (Exception e) {
            logger.i("zxz", "exception: " + e.toString());
            return null;
        }
    }

    /**
     * Keeps a bitmap's JPEG size near 400 KB. The size is measured by encoding at quality 100, and
     * a larger image is scaled down on each side by the square root of the overshoot, so its pixel
     * area falls by the overshoot. Example: 1600 KB gives i = 4, so a 4000 by 3000 image becomes
     * 2000 by 1500. A bitmap at or under the limit is returned as the same object.
     */
    public static Bitmap imageZoom(Bitmap bitMap) {
        //图片允许最大空间   单位：KB
        double maxSize = 400.00;
        //将bitmap放至数组中，意在bitmap的大小（与实际读取的原文件要大）
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        bitMap.compress(Bitmap.CompressFormat.JPEG, 100, baos);
        // The KB count uses integer division, which drops the remainder, so 410,000 bytes count as
        // 400 KB and are not scaled.
        byte[] b = baos.toByteArray();
        //将字节换成KB
        double mid = b.length / 1024;
        //判断bitmap占用空间是否大于允许最大空间  如果大于则压缩 小于则不压缩
        if (mid > maxSize) {
            //获取bitmap大小 是允许最大大小的多少倍
            double i = mid / maxSize;
            //开始压缩  此处用到平方根 将宽带和高度压缩掉对应的平方根倍 （1.保持刻度和高度和原bitmap比率一致，压缩后也达到了最大大小占用空间的大小）
            bitMap = zoomImage(bitMap, bitMap.getWidth() / Math.sqrt(i),
                    bitMap.getHeight() / Math.sqrt(i));
        }
        return bitMap;
    }

    /***
     * 图片的缩放方法
     *
     * @param bgimage   ：源图片资源
     * @param newWidth  ：缩放后宽度
     * @param newHeight ：缩放后高度
     */
    public static Bitmap zoomImage(Bitmap bgimage, double newWidth, double newHeight) {
        // 获取这个图片的宽和高
        float width = bgimage.getWidth();
        float height = bgimage.getHeight();
        // 创建操作图片用的matrix对象
        Matrix matrix = new Matrix();
        // 计算宽高缩放率
        float scaleWidth = ((float) newWidth) / width;
        float scaleHeight = ((float) newHeight) / height;
        // 缩放图片动作
        matrix.postScale(scaleWidth, scaleHeight);
        // The scale factors are target size over source size, for example 2000 / 4000 = 0.5; the
        // whole source is drawn through the matrix with filtering, so the result is about newWidth
        // by newHeight.
        Bitmap bitmap = Bitmap.createBitmap(bgimage, 0, 0, (int) width,
                (int) height, matrix, true);
        return bitmap;
    }
}
