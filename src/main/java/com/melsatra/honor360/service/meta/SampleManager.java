/*
 * Manages the sample photo and video shown among local works, kept in a folder on external storage
 * with a sample.json recording the sample's timestamp, origin, size and duration. initSample
 * copies a bundled photo, video thumbnail and JSON from assets and sets the INIT_SAMPLE flag,
 * after which the constructor also reads that JSON. updateSample downloads a new thumbnail when
 * the server's timestamp differs, and on success writes the server's data as the new JSON.
 * downloadSampleVideo then fetches the full video from origin, posts progress over EventBus, and
 * on success replaces the thumbnail with the video and deletes the JSON.
 */
package com.melsatra.honor360.service.meta;

import android.os.Environment;

import com.alibaba.fastjson.JSONObject;
import com.melsatra.honor360.api.apiresult.meta.UpdateSampleResultData;
import com.melsatra.honor360.api.support.RetrofitFactory;
import com.melsatra.honor360.app.AirApplication;
import com.melsatra.honor360.app.AppValue;
import com.melsatra.honor360.download.DownloadWatcher;
import com.melsatra.honor360.download.Downloader;
import com.melsatra.honor360.event.SampleDownloadPrEvent;
import com.melsatra.honor360.event.SampleVideoDownloadEvent;
import com.melsatra.honor360.event.SampleVideoDownloadNetErrorEvent;
import com.melsatra.honor360.log.Logger;
import com.melsatra.honor360.model.local.LocalWork;
import com.melsatra.honor360.util.FileKit;
import com.melsatra.honor360.util.Utils;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.HttpUrl;

import org.greenrobot.eventbus.EventBus;

public class SampleManager {

    public static final String SAMPLE_VIDEO_THUMB = "video_thumb.jpg";
    public static final String SAMPLE_VIDEO = "video.mp4";
    public static final String SAMPLE_PHOTO = "photo.jpg";

    /**
     * Relative to external storage; downloads first land in a separate tmp folder and are moved
     * here only when complete.
     */
    private static final String SAMPLE_DIR = "/HonorVRCamera/meta/sample/";
    private static final String SAMPLE_JSON = "sample.json";

    private static SampleManager instance;
    public static final Logger logger = Logger.getLogger(SampleManager.class);

    private DownloadWatcher videoWatcher;
    private SampleThumbDownloadWatcher thumbWatcher;
    /**
     * Null means no sample.json is loaded, which makes updateSample do nothing.
     */
    private Long createTimestamp;
    private String origin;
    private long size;
    private long duration;
    /**
     * lastProgress is the counter the video watcher raises; downloadProgress copies it for polling
     * through getSampleDowmloadProgress.
     */
    private int downloadProgress;
    private int lastProgress = 0;

    public static SampleManager getInstance() {
        if (instance == null) {
            instance = new SampleManager();
        }
        return instance;
    }

    /**
     * Reads the JSON only after initSample has set the flag, so on a first run the config fields
     * stay empty until initSample runs.
     */
    public SampleManager() {
        if (AppValue.notEmpty("INIT_SAMPLE")) {
            loadConfig();
        }
    }

    private void loadConfig() {
        File sampleDir = new File(Environment.getExternalStorageDirectory(), SAMPLE_DIR);
        File sampleJSFile = new File(sampleDir, SAMPLE_JSON);
        if (sampleJSFile.exists()) {
            String sampeJS = FileKit.readFileContent(sampleJSFile);
            JSONObject sampleJO = JSONObject.parseObject(sampeJS);
            this.createTimestamp = sampleJO.getLong("create_timestamp");
            this.origin = sampleJO.getString("origin");
            this.size = sampleJO.getLong("size");
            this.duration = sampleJO.getLong("duration");
        }
    }

    /**
     * The full video is listed when present, otherwise its thumbnail stands in for it; the photo
     * follows, so the list holds zero to two entries, video first.
     */
    public List<LocalWork> getSampleWorks() {
        List<LocalWork> list = new ArrayList<>();

        File sampleDir = new File(Environment.getExternalStorageDirectory(), SAMPLE_DIR);
        File videoFile = new File(sampleDir, SAMPLE_VIDEO);
        File videoThumb = new File(sampleDir, SAMPLE_VIDEO_THUMB);
        if (videoFile.exists()) {
            LocalWork video = new LocalWork(videoFile, true);
            list.add(video);
        } else if (videoThumb.exists()) {
            LocalWork video = new LocalWork(videoThumb, true);
            list.add(video);
        }
        File photoFile = new File(sampleDir, SAMPLE_PHOTO);
        if (photoFile.exists()) {
            LocalWork photo = new LocalWork(photoFile, true);
            list.add(photo);
        }

        return list;
    }

    public File getStoreDir() {
        return new File(Environment.getExternalStorageDirectory(), SAMPLE_DIR);
    }

    public long getSampleVideoFileSize() {
        return size;
    }

    public long getSampleVideoDuration() {
        return duration;
    }

    /**
     * Deletes any existing sample folder, ignoring failures, so a downloaded video is removed and
     * the bundled files start over.
     */
    public void initSample() {
        File sampleDir = SampleManager.getInstance().getStoreDir();
        if (sampleDir.exists()) {
            try {
                FileKit.del(sampleDir);
            } catch (IOException e) {
            }
        }

        File photoFile = new File(sampleDir, SAMPLE_PHOTO);
        FileKit.copyAssetsFile("sample/photo.jpg", photoFile);
        File videoThumb = new File(sampleDir, SAMPLE_VIDEO_THUMB);
        FileKit.copyAssetsFile("sample/video_thumb.jpg", videoThumb);
        File sampleJSFile = new File(sampleDir, SAMPLE_JSON);
        FileKit.copyAssetsFile("sample/sample.json", sampleJSFile);

        // The flag lets the constructor read the JSON on later launches; loadConfig fills the
        // fields now for this instance.
        AppValue.setNotEmpty("INIT_SAMPLE");
        loadConfig();
    }

    /**
     * Runs only while a config is loaded; a matching timestamp means the stored sample is current
     * and nothing is downloaded.
     */
    public void updateSample(UpdateSampleResultData result) {
        if (this.createTimestamp != null) {
            if (result.create_timestamp != this.createTimestamp) {
                downloadThumb(result);
            }
        }
    }

    private void writeConfig(JSONObject sampleJO) {
        File sampleDir = new File(Environment.getExternalStorageDirectory(), SAMPLE_DIR);
        File sampleJSFile = new File(sampleDir, SAMPLE_JSON);
        String sampeJSStr = sampleJO.toJSONString();
        FileKit.writeFileContent(sampleJSFile, sampeJSStr);
    }

    private void downloadThumb(UpdateSampleResultData result) {
        String thumb = result.thumb;
        logger.d("下载样片预览图", thumb);

        File storeDir = new File(Environment.getExternalStorageDirectory(), "/HonorVRCamera/tmp/sample");
        File thumbFile = new File(storeDir, SAMPLE_VIDEO_THUMB);
        // The watcher keeps the server result so the JSON is written only after the thumbnail
        // arrives.
        thumbWatcher = new SampleThumbDownloadWatcher(result);
        Downloader downloader = new Downloader(thumb, thumbFile);
        downloader.start(thumbWatcher);
    }

    public void downloadSampleVideo() {
        File storeDir = new File(Environment.getExternalStorageDirectory(), "/HonorVRCamera/tmp/sample");
        File videoFile = new File(storeDir, SAMPLE_VIDEO);
        videoWatcher = new SampleVideoDownloadWatcher();
        // Progress starts from zero for each new download; the stored watcher keeps
        // isSampleVideoDownloading true until success, error or stop clears it.
        lastProgress = 0;
        downloadProgress = 0;
        // An origin given as a path alone is on the app's server, where its setting points.
        Downloader downloader = new Downloader(HttpUrl.get(RetrofitFactory.getApiBaseUrl()).resolve(origin).toString(), videoFile, true);
        downloader.start(videoWatcher);
    }

    public void stopDownloadSampleVideo() {
        if (videoWatcher != null) {
            videoWatcher.stop();
            videoWatcher = null;
        }
    }

    public int getSampleDowmloadProgress() {
        if (videoWatcher == null) {
            return -1;
        } else {
            return this.downloadProgress;
        }
    }

    public boolean isSampleVideoDownloading() {
        return videoWatcher != null;
    }

    /**
     * Afterwards createTimestamp is null, so updateSample ignores later server results until
     * initSample writes a new JSON.
     */
    public void removeSampleVideoConfig() {
        this.createTimestamp = null;
        this.origin = null;
        this.size = 0l;

        File sampleDir = new File(Environment.getExternalStorageDirectory(), SAMPLE_DIR);
        File sampleJSFile = new File(sampleDir, SAMPLE_JSON);
        sampleJSFile.delete();
    }

    private class SampleThumbDownloadWatcher extends DownloadWatcher {

        private UpdateSampleResultData result;

        public SampleThumbDownloadWatcher(UpdateSampleResultData result) {
            this.result = result;
        }

        @Override
        public void onDownloadProgress(long total, long current) {
        }

        @Override
        public void onDownloadSuccess(File file) {
            logger.d("下载样片预览图完毕", file.getAbsolutePath());
            File sampleDir = new File(Environment.getExternalStorageDirectory(), SAMPLE_DIR);
            // The thumbnail moves into the sample folder under its own name; loadConfig then picks
            // up the new origin, size and duration.
            FileKit.moveFile(file, new File(sampleDir, file.getName()));
            writeConfig(result.getSampleData());
            loadConfig();
            // Set from the result as well as from the JSON just read, so a later updateSample with
            // the same timestamp skips the download.
            SampleManager.this.createTimestamp = result.create_timestamp;
        }
    }

    private class SampleVideoDownloadWatcher extends DownloadWatcher {

        @Override
        public void onDownloadProgress(long total, long current) {
            // lastProgress rises by at most one per callback: the first callback always lifts it
            // from 0 to 1, and later ones add one while the computed value minus one exceeds it.
            // With total 200 and current 50, 100*200/50 is 400, so 399 > 1 and it steps to 2.
            if ((lastProgress == 0 || ((int) (100 * total / current) - 1) > lastProgress)) {
                lastProgress += 1;
                EventBus.getDefault().post(new SampleDownloadPrEvent(lastProgress));
            }
            downloadProgress = lastProgress;
        }

        @Override
        public void onDownloadSuccess(File file) {
            logger.d("下载样片完毕", file.getAbsolutePath());
            // Cleared first so the manager already reports no download in progress when the event
            // is posted.
            videoWatcher = null;

            File sampleDir = new File(Environment.getExternalStorageDirectory(), SAMPLE_DIR);
            File videoFile = new File(sampleDir, file.getName());
            FileKit.moveFile(file, videoFile);
            File videoThumb = new File(sampleDir, SAMPLE_VIDEO_THUMB);
            // Once the video exists getSampleWorks lists it instead of the thumbnail, so the
            // thumbnail is deleted.
            if (videoThumb.exists()) {
                videoThumb.delete();
            }
            removeSampleVideoConfig();
            EventBus.getDefault().post(new SampleVideoDownloadEvent(videoFile));
        }

        @Override
        public void onDownloadError(File file) {
            logger.d("onDownloadError sample");
            // Any error ends the download; only an error while the network is off is announced,
            // other failures post nothing.
            videoWatcher = null;
            if (!Utils.checkNetworkIsEnable(AirApplication.getInstance())) {
                EventBus.getDefault().post(new SampleVideoDownloadNetErrorEvent());
            }
        }
    }


}
