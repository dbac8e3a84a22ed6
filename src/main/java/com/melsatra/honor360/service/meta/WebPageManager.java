/*
 * Caches a map from page key to page address, stamped with a refresh code, in webPage.json on
 * external storage, read once when the shared instance is created. updateWebPages replaces the map
 * and cache only for a higher refresh code and then flags pages as updated in AppValue. getWebPage
 * picks the language variant of a key, and isWebPageHasUpdate reads the flags.
 */
package com.melsatra.honor360.service.meta;

import android.os.Environment;

import com.alibaba.fastjson.JSONObject;
import com.melsatra.honor360.app.AppValue;
import com.melsatra.honor360.log.Logger;
import com.melsatra.honor360.service.setting.LanguageManager;
import com.melsatra.honor360.util.FileKit;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

public class WebPageManager {

    public static final Logger logger = Logger.getLogger(WebPageManager.class);

    private static WebPageManager instance;

    private static final String WEB_PAGE_DIR = "/HonorVRCamera/meta/webPage";
    private static final String WEB_PAGE_JSON = "webPage.json";
    private static final String REFRESH_CODE_KEY = "refresh_code";
    private static final String PAGES_KEYS = "pages";

    /**
     * Starts at -1 so the first update with any code of 0 or above is accepted.
     */
    private int refreshCode = -1;
    private Map<String, String> pages;

    public static WebPageManager getInstance() {
        if (instance == null) {
            instance = new WebPageManager();
        }
        return instance;
    }

    /**
     * A missing or unreadable cache leaves pages null and refreshCode -1; exceptions from reading
     * are swallowed so construction goes on.
     */
    private WebPageManager() {
        try {
            readCache();
        } catch (Exception ex) {
        }
    }

    public String getWebPage(String key) {
        // Any language key other than 中文 uses the English entry, e.g. privacy_policy becomes
        // privacy_policy_en.
        String currentLanguage = LanguageManager.getInstance().getCurrentLanguageKey();
        if (!"中文".equals(currentLanguage)) {
            key += "_en";
        }
        if (pages == null) {
            return null;
        }
        return pages.get(key);
    }

    public boolean isWebPageHasUpdate(String key) {
        return AppValue.notEmpty("WEBPAGE_UPDATE_" + key);
    }

    public void updateWebPages(int refreshCode, Map<String, String> pages) {
        // Equal or lower codes are ignored: with 3 cached, 3 is dropped and 4 replaces the map.
        if (refreshCode > this.refreshCode) {

            this.refreshCode = refreshCode;
            this.pages = pages;

            writeCache();

            setAllHasUpdate();
        }
    }

    /**
     * Flags six keys; about_upload_to_server, about_daily_recommend and camera_unconnected are not
     * flagged, and nothing here clears a flag.
     */
    public void setAllHasUpdate() {
        AppValue.setNotEmpty("WEBPAGE_UPDATE_" + WebPageKey.service_agreement);
        AppValue.setNotEmpty("WEBPAGE_UPDATE_" + WebPageKey.question_and_help);
        AppValue.setNotEmpty("WEBPAGE_UPDATE_" + WebPageKey.privacy_policy);
        AppValue.setNotEmpty("WEBPAGE_UPDATE_" + WebPageKey.instruction_beginner);
        AppValue.setNotEmpty("WEBPAGE_UPDATE_" + WebPageKey.firmware_upgrade);
        AppValue.setNotEmpty("WEBPAGE_UPDATE_" + WebPageKey.instruction_advanced);
    }

    private void writeCache() {
        JSONObject cache = new JSONObject();
        cache.put(REFRESH_CODE_KEY, refreshCode);
        JSONObject pagesJO = new JSONObject();
        for (String key : pages.keySet()) {
            pagesJO.put(key, pages.get(key));
        }
        cache.put(PAGES_KEYS, pagesJO);

        File cacheDir = new File(Environment.getExternalStorageDirectory(), WEB_PAGE_DIR);
        File cacheFile = new File(cacheDir, WEB_PAGE_JSON);
        FileKit.writeFileContent(cacheFile, cache.toJSONString());

    }

    private void readCache() {
        File cacheDir = new File(Environment.getExternalStorageDirectory(), WEB_PAGE_DIR);
        File cacheFile = new File(cacheDir, WEB_PAGE_JSON);
        if (cacheFile.exists()) {
            String cacheJS = FileKit.readFileContent(cacheFile);
            JSONObject cache = JSONObject.parseObject(cacheJS);
            JSONObject pagesJO = cache.getJSONObject(PAGES_KEYS);
            pages = new HashMap<>();
            // pages is filled before refresh_code is read, so if that read fails the loaded pages
            // remain while refreshCode stays -1.
            for (String key : pagesJO.keySet()) {
                String value = pagesJO.getString(key);
                pages.put(key, value);
            }

            refreshCode = cache.getInteger(REFRESH_CODE_KEY);
        }
    }

}
