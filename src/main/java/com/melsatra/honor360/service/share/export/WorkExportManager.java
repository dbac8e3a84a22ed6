/*
 * Owns the shared export directory on external storage: every export request writes beneath it,
 * and clearExportCache empties it. One lazily created instance is shared by all callers.
 */
package com.melsatra.honor360.service.share.export;

import android.os.Environment;

import com.melsatra.honor360.util.FileKit;

import java.io.File;
import java.io.IOException;

public class WorkExportManager {

    private static WorkExportManager instance;

    public static WorkExportManager getInstance() {
        if (instance == null) {
            instance = new WorkExportManager();
        }
        return instance;
    }

    private WorkExportManager() {
    }

    public File getExportBaseDir() {
        // Each call checks for the folder and creates it, along with any missing parents, so
        // callers need no setup step.
        File dir = new File(Environment.getExternalStorageDirectory(), "/DemoPano/share/export");
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dir;
    }

    public void clearExportCache() {
        File dir = getExportBaseDir();
        File[] files = dir.listFiles();
        if (files == null) {
            return;
        }
        for (File file : files) {
            // Each top-level entry is deleted separately, and an IOException on one entry is
            // ignored so the remaining entries are still attempted.
            try {
                FileKit.del(file);
            } catch (IOException e) {
            }
        }
    }

}
