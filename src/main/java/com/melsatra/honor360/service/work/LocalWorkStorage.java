/*
 * Builds timestamped file paths under external storage for new captures. Photos and videos go to
 * the original-gallery directory and stitched photos go to the temp directory; each directory is
 * created on demand.
 */
package com.melsatra.honor360.service.work;

import android.os.Environment;

import java.io.File;
import java.sql.Timestamp;
import java.text.DateFormat;
import java.text.SimpleDateFormat;

public class LocalWorkStorage {

    public static final String ORIGIN_STORAGE_DIR = "/HonorVRCamera/galleryOriginal";

    public static final String PREFIX_PHOTO = "IMG_";
    public static final String PREFIX_VIDEO = "VID_";
    public static final String SUFFIX_PHOTO = ".insp";
    public static final String SUFFIX_VIDEO = ".insv";

    /**
     * 新照片路径 *
     */
    public static String getNewPhotoPath() {
        // Each name is IMG_ or VID_ plus the current time to the millisecond, so two calls within
        // the same millisecond yield the same path.
        return resolveOriginPath(PREFIX_PHOTO + currentTimestamp() + SUFFIX_PHOTO);
    }

    /**
     * 新视频路径 *
     */
    public static String getNewVideoPath() {
        return resolveOriginPath(PREFIX_VIDEO + currentTimestamp() + SUFFIX_VIDEO);
    }

    public static String getStitchPhotoPath(){
        return resolveStitchPath(PREFIX_PHOTO + currentTimestamp() + SUFFIX_PHOTO);
    }

    private static String resolveOriginPath(String filename) {
        File dir = new File(Environment.getExternalStorageDirectory(), ORIGIN_STORAGE_DIR);
        // The result of mkdirs is ignored; the path is returned whether or not the directory could
        // be made.
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return new File(dir, filename).getAbsolutePath();
    }

    private static String resolveStitchPath(String filename){
        // This is the same path as LocalWorkLoader.INSTA_STITCH_DIR, written out here again.
        File dir = new File(Environment.getExternalStorageDirectory(),"/HonorVRCamera/temp");
        if(!dir.exists()){
            dir.mkdirs();
        }
        return new File(dir,filename).getAbsolutePath();
    }

    /**
     * HH gives a 24-hour clock and SSS the milliseconds; Timestamp extends Date, so format accepts
     * it.
     */
    private static final DateFormat dateFormat = new SimpleDateFormat("yyyyMMdd_HHmmss_SSS");
    private static String currentTimestamp() {
        return dateFormat.format(new Timestamp(System.currentTimeMillis()));
    }

}
