/*
 * Lazily creates one manager whose directory is the instaAir directory, with its works loaded by
 * LocalWorkLoader before it is stored. Later setDirectory calls replace it and log the new name.
 */
package com.melsatra.honor360.service.work;

import com.melsatra.honor360.log.Logger;
import com.melsatra.honor360.model.local.LocalDirectory;

public class GalleryManager {

    private static GalleryManager instance;
    public static final Logger logger = Logger.getLogger(GalleryManager.class);

    public static GalleryManager getInstance() {
        if (instance == null) {
            instance = new GalleryManager();
            // initDirectory runs before the instance is returned, so the first caller already gets
            // a directory with works set.
            instance.initDirectory();
        }
        return instance;
    }

    private LocalDirectory directory;

    private void initDirectory() {
        LocalDirectory directory = LocalDirectory.instaAir();
        LocalWorkLoader.getInstance().refreshDirectoryWorks(directory);
        setDirectory(directory);
    }

    public void setDirectory(LocalDirectory directory) {
        this.directory = directory;
        logger.d("setDirectory", directory.getDirName());
    }

    public LocalDirectory getDirectory() {
        logger.d("getDirectory", directory);
        return directory;
    }

}
