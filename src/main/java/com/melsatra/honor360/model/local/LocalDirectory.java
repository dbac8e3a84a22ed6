/*
 * Models a gallery folder of local media as a list of works kept sorted newest first. Two lazily
 * created shared instances exist: a total view that merges the works of its included directories,
 * and a fixed folder under external storage; other instances wrap a given file list. loadDirWorks
 * fills works either by recursing into included directories or by listing files through
 * LocalWorkSearch, and filterVideo and resumeVideo hide and then restore video entries.
 */
package com.melsatra.honor360.model.local;

import android.os.Environment;

import com.melsatra.honor360.R;
import com.melsatra.honor360.app.AirApplication;
import com.melsatra.honor360.service.work.LocalWorkSearch;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;

public class LocalDirectory {

    private interface Type {
        public static final int TOTAL = 0;
        public static final int AIR_PHOTO = 1;
        public static final int OTHERS = 9;
    }

    public static LocalDirectory instance_total;
    public static LocalDirectory instance_instaAir;

    /**
     * The total view has no folder of its own, so dirFile stays null and getDirName shows a string
     * resource instead.
     */
    public static LocalDirectory totalFiles() {
        if (instance_total == null) {
            instance_total = new LocalDirectory(null, Type.TOTAL);
        }
        return instance_total;
    }

    public static LocalDirectory instaAir() {
        if (instance_instaAir == null) {
            File dirFile = new File(Environment.getExternalStorageDirectory(),
                    "/HonorVRCamera/galleryOriginal");
            instance_instaAir = new LocalDirectory(dirFile, Type.AIR_PHOTO);
        }
        return instance_instaAir;
    }

    /**
     * Works are built from the files at once, so files must not be null.
     */
    public LocalDirectory(File dirFile, List<File> workFiles) {
        this(dirFile, Type.OTHERS);
        setWorkFiles(workFiles);
    }

    private LocalDirectory(File dirFile, int type) {
        this.type = type;
        this.dirFile = dirFile;
    }


    private File dirFile;

    private int type;

    private List<LocalDirectory> includeDirectories;

    /**
     * Only the total view accepts included directories. The list is copied without this directory
     * itself, so loadDirWorks cannot recurse into itself. A null argument leaves an empty list,
     * after which loadDirWorks yields no works instead of returning early.
     */
    public void setIncludeDirectories(List<LocalDirectory> includeDirectories) {
        if (isTotalFiles()) {
            this.includeDirectories = new ArrayList<>();
            if (includeDirectories == null) {
                return;
            }
            for (LocalDirectory directory : includeDirectories) {
                if (directory.equals(this)) {
                    continue;
                }
                this.includeDirectories.add(directory);
            }
        }
    }

    public boolean isTotalFiles() {
        return type == Type.TOTAL;
    }

    public File getDirFile() {
        return dirFile;
    }

    public String getDirName () {
        String dirName;
        switch (type) {
            case Type.TOTAL:
                dirName = AirApplication.getInstance().getString(R.string.all);
                break;
            case Type.AIR_PHOTO:
                dirName = "Air Photo";
                break;
            default:
                dirName = getDirFile().getName();
        }
        return dirName;
    }

    /**
     * The total view always reports zero, even when works is filled; the others report the size of
     * works, or zero before it is set.
     */
    public int getChildrenCount() {
        int count = 0;
        switch (type) {
            case Type.TOTAL:
                break;
            default:
                if (works == null)
                    break;
                count = works.size();
        }
        return count;
    }

    private List<LocalWork> works;

    public List<LocalWork> getWorks() {
        return works;
    }

    /**
     * Sorts the given list in place, so the caller's list is reordered and then shared with this
     * directory.
     */
    public void setWorks(List<LocalWork> works) {
        this.works = works;
        Collections.sort(works, new GalleryWorksComparator());
    }

    public void insertWork(LocalWork work) {
        works.add(work);
        Collections.sort(works, new GalleryWorksComparator());
    }
    public void removeWork(LocalWork work) {
        works.remove(work);
    }

    public void setWorkFiles(List<File> files) {
        List<LocalWork> works = new ArrayList<>();
        for (File file : files) {
            LocalWork work = new LocalWork(file);
            works.add(work);
        }
        setWorks(works);
    }

    /**
     * For the total view, each included directory is reloaded before its works are appended, and
     * the combined list is sorted once. It returns with works unchanged only if
     * setIncludeDirectories was never called.
     */
    public void loadDirWorks() {
        LocalWorkSearch search = LocalWorkSearch.getInstance();
        if (isTotalFiles()) {
            if (includeDirectories == null) {
                return;
            }
            List<LocalWork> totalWorks = new ArrayList<>();
            for (LocalDirectory subDirectory : includeDirectories) {
                subDirectory.loadDirWorks();
                totalWorks.addAll(subDirectory.getWorks());
            }
            setWorks(totalWorks);
        } else {
            List<File> files = search.listPanoFiles(dirFile);
            setWorkFiles(files);
        }
    }

    public LocalWork getWorkAt(int index) {
        return works.get(index);
    }

    // Sorts works by descending compare key (newest first)
    private class GalleryWorksComparator implements Comparator<LocalWork> {

        @Override
        public int compare(LocalWork lhs, LocalWork rhs) {
            // The arguments are swapped so larger keys come first; samples have negative keys and
            // fall after real files.
            return Long.compare(rhs.getCompareKey(), lhs.getCompareKey());
        }

    }

    // fixme 使用非常规手段屏蔽视频文件，在调用屏蔽方法前，请设好works

    private List<LocalWork> savedWorks;

    /**
     * A copy of the full list is saved before videos and the sample video thumbnail are removed in
     * place. A second call before resumeVideo saves the already filtered list.
     */
    public void filterVideo() {
        savedWorks = new ArrayList<>(works);
        Iterator<LocalWork> iterator = works.iterator();
        while (iterator.hasNext()) {
            LocalWork work = iterator.next();
            if (work.isVideo() || work.isSampleVideoThumb()) {
                iterator.remove();
            }
        }
    }

    /**
     * Restores into the same list object and clears the copy, so a repeated call does nothing.
     */
    public void resumeVideo() {
        if (works == null || savedWorks == null) {
            return;
        }
        works.clear();
        works.addAll(savedWorks);
        savedWorks = null;
    }

    /**
     * Replaces only the first sample video thumbnail and does not re-sort; if there is none, works
     * is unchanged.
     */
    public void replaceSampleVideo(LocalWork instaVideo) {
        for (int i = 0; i < works.size(); i++) {
            if (works.get(i).isSampleVideoThumb()) {
                works.set(i, instaVideo);
                return;
            }
        }
    }

}
