package com.melsatra.honor360.app;

import com.melsatra.honor360.util.FileKit;

/**
 * 应用级配置项.
 */
public class AppConfig {

    /**
     * The cache that UserShareActivity keeps as "userShare.json"; dropped on sign out.
     */
    public static final String APP_USER_SHARE_CACHE_FILE =
            FileKit.getUserShareCacheFile(AirApplication.getInstance(), "userShare.json").getAbsolutePath();

}
