/*
 * Walks external storage depth-first on a background thread, reporting each directory that holds
 * panorama files to the listener and then signalling the end. A panorama is a non-empty insp or
 * insv file, or a jpg, jpeg or mp4 whose metadata aspect ratio is exactly 2; a light search skips
 * mp4 and insv. Stopping clears running, so the next checkNotStopped throws StopSignal and unwinds
 * the recursion.
 */
package com.melsatra.honor360.service.work;

import android.os.Environment;

import com.melsatra.honor360.log.Logger;
import com.melsatra.honor360.util.FileKit;
import com.melsatra.insta360.arutils.metadata.ARMetadata;
import com.melsatra.insta360.arutils.metadata.ARMetadataRetriever;
import com.melsatra.insta360.arutils.source.DataSource;
import com.melsatra.insta360.arutils.source.SourceFactory;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class LocalWorkSearch {

    private static LocalWorkSearch instance;
    public static final Logger logger = Logger.getLogger(LocalWorkSearch.class);

    public static LocalWorkSearch getInstance() {
        if (instance == null) {
            instance = new LocalWorkSearch();
        }
        return instance;
    }

    // 支持文件扩展名(小写)
    private static List<String> supportedExtensions = Arrays.asList("jpg", "jpeg", "mp4", "insp", "insv");
    // 普通全景文件扩展名(小写)
    private static List<String> panoExtensions = Arrays.asList("insp", "insv");
    // 略过搜索文件扩展名(小写)
    private static List<String> skipExtensions = Arrays.asList("mp4", "insv");
    // 普通全景文件长宽比
    private static List<Float> aspectRatios = Arrays.asList(2F);
    // 排除搜索文件路径
    private static List<String> excludedDirNames = Arrays.asList("Android", "insta360atom", "album_share", "MicroMsg");

    /**
     * 获取文件夹中的所有普通全景文件 *
     */
    public List<File> listPanoFiles(File directory) {
        List<File> result = new ArrayList<>();
        // Null from listFiles yields an empty list and dot-named entries are skipped. The pano
        // test uses the lightSearch flag from the last start call, which is false if start was
        // never called.
        File[] files = directory.listFiles();
        if (files == null) {
            return result;
        }
        for (File file : files) {
            if ('.' == file.getName().charAt(0)) {
                continue;
            }
            if (file.isFile() && isPanoFile(file)) {
                result.add(file);
            }
        }
        return result;
    }

    /**
     * 监听搜索
     */
    public interface LocalWorkSearchListener {

        void onDirectoryFound(File directory, List<File> panoFileList);

        void onSearchFinish();

    }

    // 在搜索过程中被用户主动停止，抛出这个异常
    private class StopSignal extends RuntimeException {
    }

    private LocalWorkSearchListener listener;

    /**
     * running is volatile because stop() writes it from another thread while the search thread
     * reads it.
     */
    private volatile boolean running;
    private volatile Thread searchThread;
    private boolean lightSearch;

    /**
     * 开始搜索 *
     */
    public void start() {
        start(false);
    }

    /**
     * 判断是否正在搜索
     */
    public boolean isRunning() {
        return running;
    }

    /**
     * 开始搜索
     */
    public synchronized void start(boolean lightSearch) {
        // A second start throws while a search runs. After stop() running is false, so a new
        // search may start while the old thread is still unwinding.
        if (running) {
            throw new RuntimeException("Already in searching");
        }
        running = true;
        this.lightSearch = lightSearch;
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                logger.d("Start searching");
                try {
                    searchDirectory(getSearchRoot());
                    if (listener != null) {
                        listener.onSearchFinish();
                    }
                } catch (StopSignal e) {
                    logger.d("Stop searching");
                } finally {
                    // Only the current searchThread clears running, so an old thread finishing
                    // after a restart cannot mark the new search as stopped.
                    synchronized (LocalWorkSearch.this) {
                        if (searchThread == Thread.currentThread()) {
                            running = false;
                        }
                    }
                }
            }
        });
        // searchThread is assigned before the thread starts, so the new thread passes
        // checkNotStopped and any older thread fails it and stops.
        searchThread = thread;
        thread.start();
    }

    /**
     * 中止搜索
     */
    public void stop() {
        running = false;
    }

    /**
     * Files are tested before recursing, so a directory is reported before any of its
     * subdirectories.
     */
    private void searchDirectory(File dir) {
        checkNotStopped();
        List<File> subDirs = new ArrayList<>();
        List<File> panoFiles = new ArrayList<>();
        File[] files = dir.listFiles();
        if (files != null) {
            for (File file : files) {
                // Names starting with '.' are skipped, which covers hidden files and directories.
                if ('.' == file.getName().charAt(0)) {
                    continue;
                }
                if (file.isDirectory()) {  // 目录文件
                    if (!isExcludedDirectory(file)) {
                        subDirs.add(file);
                    }
                } else {  // 普通文件
                    checkNotStopped();
                    if (isPanoFile(file)) {
                        panoFiles.add(file);
                    }
                }
            }
        }
        // 该目录是否存在全景文件
        if (panoFiles.size() > 0 && listener != null) {
            listener.onDirectoryFound(dir, panoFiles);
        }
        // 搜索子文件夹
        for (File subDir : subDirs) {
            searchDirectory(subDir);
        }
    }

    // 判断文件夹是否在排除范围内
    private boolean isExcludedDirectory(File dir) {
        // A directory is excluded by an exact name match at any depth, or when its path contains a
        // HonorVRCamera segment; appending '/' lets the HonorVRCamera directory itself match.
        return excludedDirNames.contains(dir.getName())
                || (dir.getAbsolutePath() + '/').contains("/HonorVRCamera/");
    }

    private boolean isPanoFile(File file) {
        // Empty files are rejected before any metadata read.
        if (file.length() == 0) {
            return false;
        }

        String fileExt = FileKit.getFileExtension(file);
        if (lightSearch && skipExtensions.contains(fileExt)) {
            return false;
        }
        if (panoExtensions.contains(fileExt)) {
            return true;
        }
        // Example: a 4000x2000 jpg gives 2.0 and matches, while 4000x3000 gives 1.333 and is
        // rejected; the float must equal 2 exactly.
        if (supportedExtensions.contains(fileExt)) {
            DataSource dataSource = SourceFactory.createFromFile(file);
            ARMetadata metadata = ARMetadataRetriever.getInstance().getARMetadata(dataSource.getData().toString(), dataSource.getType());
            float wh = metadata.getWidth() * 1.0f / metadata.getHeight();
            return aspectRatios.contains(wh);
        }
        return false;
    }

    private void checkNotStopped() {
        // Throws when the search is stopped or when a newer start has replaced this thread.
        if (!running || searchThread != Thread.currentThread()) {
            throw new StopSignal();
        }
    }

    private File getSearchRoot() {
        return Environment.getExternalStorageDirectory();
    }

    public void setLocalWorkSearchListener(LocalWorkSearchListener listener) {
        this.listener = listener;
    }

    public static boolean isSupportedFile(File file) {
        String fileExt = FileKit.getFileExtension(file);
        return supportedExtensions.contains(fileExt);
    }

}
