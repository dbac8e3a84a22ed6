/*
 * Static key-value store over one private SharedPreferences file, reached through the application
 * instance, so callers need no Context. Integers are stored as strings and parsed on read,
 * booleans use native boolean entries, and flag keys carry meaning by presence alone. Each write
 * creates its own editor and commits before returning, so a following read sees the new value.
 */
package com.melsatra.honor360.app;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;

/**
 * Application 键值对存储.
 */
public class AppValue {

    /**
     * Each key's string equals its constant name, and that string is the stored preference name;
     * changing a value leaves data saved under the old name unreachable.
     */
    public interface KEY {
        String USER_LOCATION = "USER_LOCATION";
        String SETTING_SCREEN_REVERSE = "SETTING_SCREEN_REVERSE";
        String SETTING_GPS_OPEN = "SETTING_GPS_OPEN";
        String SETTING_STORAGE_LOCATION = "SETTING_STORAGE_LOCATION";
        String SETTING_PHOTO_SHARE_QUALITY = "SETTING_PHOTO_SHARE_QUALITY";
        String SETTING_FB_YOUTUBE_SHARE_QUALITY = "SETTING_FB_YOUTUBE_SHARE_QUALITY";
        String SETTING_ORIENTATION_FIX = "SETTING_ORIENTATION_FIX";
        String SETTING_AUTO_STOP = "SETTING_AUTO_STOP";
        String SETTING_LOGO_CHOICE = "SETTING_LOGO_CHOICE";
        String SETTING_SHUTTER_VOICE = "SETTING_SHUTTER_VOICE";
        String CAMERA_RESOLUTION = "CAMERA_RESOLUTION";
        String CAMERA_BIT_RATE = "CAMERA_BIT_RATE";

        String APP_SERVER_VERSION_NAME = "APP_SERVER_VERSION_NAME";
        String APP_SERVER_VERSION_CODE = "APP_SERVER_VERSION_CODE";
        String APP_UPDATE_PROMPT = "APP_UPDATE_PROMPT";

        String CAPTURE_THUMB_VISIBLE = "CAPTURE_THUMB_VISIBLE";
        String CAPTURE_INSTRUCTION_SHOWED = "CAPTURE_INSTRUCTION_SHOWED";
        String HIDE_LOGIN_DIALOG = "HIDE_LOGIN_DIALOG";

        String LOGIN_USER_ACCOUNT = "LOGIN_USER_ACCOUNT";
        String LOGIN_USER_TOKEN = "LOGIN_USER_TOKEN";

        String APP_LANGUAGE = "APP_LANGUAGE";
        String INIT_ON_INSTALL = "INIT_ON_INSTALL";
        String WEBPAGE_UPDATE = "WEBPAGE_UPDATE";
        String INIT_SAMPLE = "INIT_SAMPLE";

        String RECOMMEND_FIRST_READ = "RECOMMEND_FIRST_READ";

        String FILTER_COUNT_ = "FILTER_COUNT_";

        String LASTWORKS = "LASTWORKS";

    }

    /**
     * Stores an arbitrary marker string because only the key's presence matters; remove clears the
     * flag again.
     */
    public static void setNotEmpty(String key) {
        set(key, "SET");
    }

    /**
     * Reads the key as a string, so a key written with setAsBoolean makes SharedPreferences throw
     * ClassCastException here.
     */
    public static boolean isEmpty(String key) {
        return get(key) == null;
    }

    public static boolean notEmpty(String key) {
        return !isEmpty(key);
    }

    /**
     * Returns null for an absent key, so unboxing the result into int throws NullPointerException.
     */
    public static Integer getAsInt(String key) {
        return getAsInt(key, null);
    }

    /**
     * setAsInt(key, 42) reads back 42 and an absent key yields defaultValue, but a non-numeric
     * value, such as the marker from setNotEmpty, throws NumberFormatException.
     */
    public static Integer getAsInt(String key, Integer defaultValue) {
        String value = getPreferences().getString(key, null);
        return value != null ? Integer.valueOf(value) : defaultValue;
    }

    /**
     * Saved as a decimal string, the form getAsInt parses; commit writes synchronously on the
     * calling thread.
     */
    public static void setAsInt(String key, int value) {
        SharedPreferences.Editor editor = getPreferences().edit();
        editor.putString(key, String.valueOf(value));
        editor.commit();
    }

    public static void setAsBoolean(String key, boolean value) {
        SharedPreferences.Editor editor = getPreferences().edit();
        editor.putBoolean(key, value);
        editor.commit();
    }

    public static boolean getAsBoolean(String key) {
        return getPreferences().getBoolean(key, false);
    }

    public static boolean getAsBoolean(String key, boolean defaultValue) {
        return getPreferences().getBoolean(key, defaultValue);
    }

    public static String get(String key) {
        return getPreferences().getString(key, null);
    }

    /**
     * SharedPreferences treats a null value as removing the key, so isEmpty is true afterwards.
     */
    public static void set(String key, String value) {
        SharedPreferences.Editor editor = getPreferences().edit();
        editor.putString(key, value);
        editor.commit();
    }

    public static void remove(String key) {
        SharedPreferences.Editor editor = getPreferences().edit();
        editor.remove(key);
        editor.commit();
    }

    private static SharedPreferences getPreferences() {
        // WARNING MODE_PRIVATE means: use this preference file only in the invoking app.
        return getApplication().getSharedPreferences("insta360_air", Context.MODE_PRIVATE);
    }

    private static Application getApplication() {
        return AirApplication.getInstance();
    }


}
