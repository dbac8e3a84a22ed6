/*
 * Rebuilds a directory's work list from disk and stores it on the directory. Each file whose
 * extension LocalWorkSearch accepts becomes a LocalWork, and the instaAir directory also gets
 * SampleManager's sample works. One lazily created loader is shared.
 */
package com.melsatra.honor360.service.work;

import com.melsatra.honor360.log.Logger;
import com.melsatra.honor360.model.local.LocalDirectory;
import com.melsatra.honor360.model.local.LocalWork;
import com.melsatra.honor360.service.meta.SampleManager;

import java.io.File;
import java.io.FileFilter;
import java.util.ArrayList;
import java.util.List;

public class LocalWorkLoader {

    public static final Logger logger = Logger.getLogger(LocalWorkLoader.class);
    private static LocalWorkLoader instance;

    public static LocalWorkLoader getInstance() {
        if (instance == null) {
            instance = new LocalWorkLoader();
        }
        return instance;
    }

    public static final String INSTA_GALLERY_DIR = LocalWorkStorage.ORIGIN_STORAGE_DIR;
    public static final String INSTA_STITCH_DIR = "/HonorVRCamera/temp";

    private LocalWorkLoader() {
    }

    /**
     * Load works of a directory from disk.
     */
    public List<LocalWork> refreshDirectoryWorks(LocalDirectory directory) {
        // The filter checks the extension only, with no aspect-ratio test, so every jpg, jpeg,
        // mp4, insp or insv file is listed.
        FileFilter filter = new FileFilter() {
            @Override
            public boolean accept(File file) {
                return LocalWorkSearch.isSupportedFile(file);
            }
        };
        File[] imgFileList = directory.getDirFile().listFiles(filter);
        List<LocalWork> list = new ArrayList<>();
        // listFiles returns null for a missing or unreadable directory; the list then stays empty
        // instead of failing.
        if (imgFileList != null) {
            for (File file : imgFileList) {
                list.add(new LocalWork(file));
            }
        }

        // This is a reference comparison, so samples are added only when directory is the very
        // object instaAir() returns.
        if (directory == LocalDirectory.instaAir()) {
            list.addAll(SampleManager.getInstance().getSampleWorks());
        }
        directory.setWorks(list);
        return list;
    }

}
