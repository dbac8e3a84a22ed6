package com.melsatra.honor360.util;

import android.os.Environment;
import android.os.StatFs;

public class SDCardKit {

    /**
     * Space kept free on the storage, as for recording.
     */
    private static final long KEEP_SPACE = 300L * 1024 * 1024;

    /**
     * Bytes a shot may still use on external storage: the free space less the reserve.
     */
    public static long getShutterTotalSize() {
        StatFs statFs = new StatFs(Environment.getExternalStorageDirectory().getPath());
        return statFs.getAvailableBytes() - KEEP_SPACE;
    }

}
