/*
 * Hands out folders under one fixed root on external storage, creating each folder and its parents
 * on first use so callers can write into the returned directory at once.
 */
package com.melsatra.honor360.app;

import android.os.Environment;

import java.io.File;

/**
 * 应用在外部存储上的目录, 取用时创建.
 */
public class AppDirs {

    private static final String ROOT = "/HonorVRCamera/";

    public static File temp() {
        return dir("tmp");
    }

    public static File dailyRecommendCache() {
        return dir("cache/dailyRecommend");
    }

    public static File localFirmwareCache() {
        return dir("cache/firmware");
    }

    private static File dir(String name) {
        // ROOT has slashes on both sides, so "tmp" resolves to HonorVRCamera/tmp directly under
        // the external storage directory.
        File dir = new File(Environment.getExternalStorageDirectory(), ROOT + name);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dir;
    }

}
