/*
 * Keeps the user's live-streaming settings in one private preferences file, with a getter and
 * setter per key. Each setter writes one value through apply(), which changes the in-memory copy
 * at once and saves to disk in the background. Each getter returns its stored value or a fixed
 * default, so a fresh install reads null, 0 or "" depending on the key. Nothing here checks the
 * values: callers decide what the strings and platform numbers mean.
 */
package com.melsatra.honor360.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Live streaming choices that are kept between sessions.
 */
public class SettingsPerf {

    private static final String PREF_NAME = "settings_perf";
    /**
     * Each key names one entry in the settings_perf file; renaming a key loses the value already
     * stored under it.
     */
    private static final String LIVE_INFO = "LIVE_INFO";
    private static final String LIVE_INVITATION = "LIVE_INVITATION";
    private static final String LIVE_PLATFORM = "LIVE_PLATFORM";
    private static final String LIVE_PLATFORM_SET = "LIVE_PLATFORM_SET";
    private static final String LIVE_RATE = "LIVE_RATE";
    private static final String LIVE_RESOLUTION = "LIVE_RESOLUTION";

    /**
     * The saved OnLiveStartEvent as JSON, or null.
     */
    public static String getLiveInfo(Context context) {
        return getPreferences(context).getString(LIVE_INFO, null);
    }

    public static void setLiveInfo(Context context, String liveInfo) {
        getPreferences(context).edit().putString(LIVE_INFO, liveInfo).apply();
    }

    public static String getLiveInvitation(Context context) {
        // null, not "", when no invitation was saved, so callers must check for null.
        return getPreferences(context).getString(LIVE_INVITATION, null);
    }

    public static void setLiveInvitation(Context context, String invitation) {
        getPreferences(context).edit().putString(LIVE_INVITATION, invitation).apply();
    }

    /**
     * One of the LiveManager.PLATFORM_ values; PLATFORM_NONE (0) when none was set.
     */
    public static int getLivePlatform(Context context) {
        return getPreferences(context).getInt(LIVE_PLATFORM, 0);
    }

    public static void setLivePlatform(Context context, int platform) {
        getPreferences(context).edit().putInt(LIVE_PLATFORM, platform).apply();
    }

    public static void setIsLivePlatformSet(Context context, boolean set) {
        // Written as a separate flag, so a platform value of 0 and "never chosen" can be told
        // apart by whoever reads it.
        getPreferences(context).edit().putBoolean(LIVE_PLATFORM_SET, set).apply();
    }

    /**
     * "" when none was chosen, which the list shows as its first entry.
     */
    public static String getLiveRate(Context context) {
        return getPreferences(context).getString(LIVE_RATE, "");
    }

    public static void setLiveRate(Context context, String rate) {
        getPreferences(context).edit().putString(LIVE_RATE, rate).apply();
    }

    public static String getLiveResolution(Context context) {
        // Like the rate, "" stands for no choice made yet.
        return getPreferences(context).getString(LIVE_RESOLUTION, "");
    }

    public static void setLiveResolution(Context context, String resolution) {
        getPreferences(context).edit().putString(LIVE_RESOLUTION, resolution).apply();
    }

    private static SharedPreferences getPreferences(Context context) {
        return context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
    }

}
