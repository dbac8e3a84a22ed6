package com.melsatra.insta360.sdk.manager;

import android.content.Context;

import com.melsatra.insta360.arutils.utils.ArLog;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Keeps account of what one renderer has loaded into GL (sources and their length) between init
 * and release, and logs it when the renderer lets go of its context.
 */
public class GlResourceManager {

    private static final String TAG = "GlResourceManager";

    private final Map<String, Long> records = new LinkedHashMap<>();
    private long initTime;

    public GlResourceManager(Context context) {
    }

    public synchronized void init() {
        initTime = System.currentTimeMillis();
        records.clear();
    }

    public void record(String name) {
        record(name, 0L);
    }

    /**
     * @param duration length of a video source, 0 for others
     */
    public synchronized void record(String name, long duration) {
        records.put(name, duration);
        ArLog.d(TAG, "record " + name + " duration:" + duration);
    }

    public synchronized void release() {
        ArLog.info(TAG, "release after " + (System.currentTimeMillis() - initTime) + " ms, loaded " + records);
        records.clear();
    }
}
