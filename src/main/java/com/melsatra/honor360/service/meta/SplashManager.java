/*
 * Keeps a downloadable splash web page on external storage and tracks the installed page id in
 * splash.json. updateSplash starts a zip download when the given id differs from the installed
 * one; the success callback moves the zip into the splash folder, unpacks it, and moves the first
 * subfolder holding index.html to the data folder, replacing the old one. Only after a successful
 * install is the new id written and made current. getSplashPageUrl serves the local index.html
 * when the data folder exists, otherwise a URL from app resources.
 */
package com.melsatra.honor360.service.meta;

import android.net.Uri;
import android.os.Environment;

import com.alibaba.fastjson.JSONObject;
import com.melsatra.honor360.R;
import com.melsatra.honor360.app.AirApplication;
import com.melsatra.honor360.download.DownloadWatcher;
import com.melsatra.honor360.download.Downloader;
import com.melsatra.honor360.log.Logger;
import com.melsatra.honor360.util.FileKit;
import com.melsatra.honor360.util.ZipKit;
import com.xiaoleilu.hutool.FileUtil;

import java.io.File;
import java.io.IOException;

public class SplashManager {

    public static final Logger logger = Logger.getLogger(SplashManager.class);

    private static SplashManager instance;

    /**
     * currentId is 0 when no splash.json exists, so an update with id 0 is ignored until a config
     * is written.
     */
    private int currentId;
    /**
     * Kept between updateSplash and the download callback; a second update before the first
     * finishes overwrites them, and the callback records whichever values are current then.
     */
    private int newId;
    private String newUrl;
    /**
     * Result of the last unzipAndInstall, read by the callback right after that call.
     */
    private boolean installed;

    private DownloadWatcher downloadWatcher = new DownloadWatcher() {
        @Override
        public void onDownloadProgress(long total, long current) {

        }

        @Override
        public void onDownloadSuccess(File file) {
            logger.d("下载Splash完毕", file.getAbsolutePath());
            File shareDir = new File(Environment.getExternalStorageDirectory(), SPLASH_DIR);
            File zipFile = new File(shareDir, file.getName());
            FileKit.moveFile(file, zipFile);

            unzipAndInstall(zipFile);
            if (installed) {
                writeConfig(newId, newUrl);
                currentId = newId;
            }
        }
    };

    private static final String SPLASH_DIR = "/HonorVRCamera/meta/splash/";
    private static final String SPLASH_JSON = "splash.json";
    private static final String ID_KEY = "id";
    private static final String URL_KEY = "url";

    private static final String INDEX_HTML = "index.html";

    public static SplashManager getInstance() {
        if (instance == null) {
            instance = new SplashManager();
        }
        return instance;
    }

    private SplashManager() {
        loadConfig();
    }

    public String getSplashPageUrl() {
        File sharePath = new File(Environment.getExternalStorageDirectory(), SPLASH_DIR + "data");
        // Only the data folder's existence is checked, not that index.html is in it.
        if (sharePath.exists()) {
            File sharePageFile = new File(sharePath, INDEX_HTML);
            return Uri.fromFile(sharePageFile).toString();
        } else {
            AirApplication application = AirApplication.getInstance();
            return application.getString(R.string.url_splash_page);
        }
    }

    public void updateSplash(int id, String url) {
        if (id != currentId) {
            this.newId = id;
            this.newUrl = url;
            download();
        }
    }

    private void writeConfig(int id, String url) {
        JSONObject shareJO = new JSONObject();
        shareJO.put(ID_KEY, id);
        shareJO.put(URL_KEY, url);

        File shareDir = new File(Environment.getExternalStorageDirectory(), SPLASH_DIR);
        File shareJSFile = new File(shareDir, SPLASH_JSON);
        String shareJSStr = shareJO.toJSONString();
        FileKit.writeFileContent(shareJSFile, shareJSStr);
    }

    private void loadConfig() {
        File shareDir = new File(Environment.getExternalStorageDirectory(), SPLASH_DIR);
        File shareJSFile = new File(shareDir, SPLASH_JSON);
        if (shareJSFile.exists()) {
            String shareJSStr = FileKit.readFileContent(shareJSFile);
            JSONObject shareJO = JSONObject.parseObject(shareJSStr);

            this.currentId = shareJO.getInteger(ID_KEY);
        }
    }

    private void download() {
        File shareDir = new File(Environment.getExternalStorageDirectory(), "/HonorVRCamera/tmp/splash");
        // The zip is named after the id, e.g. id 7 gives 7.zip, which unzipAndInstall later
        // unpacks into a folder named 7.
        File zipFile = new File(shareDir, newId + ".zip");

        Downloader downloader = new Downloader(newUrl, zipFile, true);
        downloader.start(downloadWatcher);
    }

    private void unzipAndInstall(File zipFile) {
        String fileName = zipFile.getName();
        // Takes the name before the first dot, so 7.zip becomes 7.
        String folderName = fileName.substring(0, fileName.indexOf("."));
        File shareDir = new File(zipFile.getParentFile(), folderName);
        // Reset first so a failure at any step leaves it false and the config is not updated.
        installed = false;
        try {
            ZipKit.unzip(zipFile, shareDir.getAbsolutePath());
            // The zip is deleted once unpacked, whether or not a page folder is found.
            zipFile.delete();

            File dataFolder = findPageDir(shareDir);
            if (dataFolder != null) {
                File targetFolder = new File(Environment.getExternalStorageDirectory(), SPLASH_DIR + "data");
                if (targetFolder.exists()) {
                    FileUtil.del(targetFolder.getAbsolutePath());
                }
                FileKit.moveFile(dataFolder, targetFolder);

                FileUtil.del(shareDir.getAbsolutePath());
                installed = true;
            } else {
                // No folder with index.html was found, so the extracted files are discarded and
                // the current page stays.
                FileUtil.del(shareDir.getAbsolutePath());
            }
        } catch (IOException e) {
            logger.d("解压失败", e.getMessage());
        }
    }

    /**
     * Checks only the direct subfolders of the extracted folder, not its root, and returns the
     * first with an index.html in listFiles order, or null.
     */
    private File findPageDir(File shareDir) {
        File[] subs = shareDir.listFiles();
        if (subs == null) {
            return null;
        }
        for (File sub : subs) {
            if (sub.isDirectory()) {
                boolean isDataDir = false;
                for (File f : sub.listFiles()) {
                    if (INDEX_HTML.equals(f.getName())) {
                        isDataDir = true;
                        break;
                    }
                }
                if (isDataDir) {
                    return sub;
                }
            }
        }
        return null;
    }

}
