/*
 * Stores the reset-password countdown and the email it was sent to in a private preferences file.
 * Screens write the remaining seconds and the address, and read them back when they reopen, so the
 * countdown survives leaving a screen.
 */
package com.melsatra.honor360.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The pending password-reset countdown, kept across screens.
 */
public class SettingPref {

    private static final String PREF_NAME = "setting_pref";
    private static final String COUNT_DOWN_NUM = "COUNT_DOWN_NUM";
    private static final String RESET_PWD_EMAIL = "RESET_PWD_EMAIL";

    /**
     * 60 means no countdown is pending.
     */
    public static int getCountDownNum(Context context) {
        return getPreferences(context).getInt(COUNT_DOWN_NUM, 60);
    }

    public static void setCountDownNum(Context context, int num) {
        getPreferences(context).edit().putInt(COUNT_DOWN_NUM, num).apply();
    }

    public static String getResetPwdEmail(Context context) {
        // An empty string, not null, when no reset email was saved.
        return getPreferences(context).getString(RESET_PWD_EMAIL, "");
    }

    public static void setResetPwdEmail(Context context, String email) {
        // apply() updates the in-memory values at once and writes to disk in the background, so a
        // read right after sees the new value.
        getPreferences(context).edit().putString(RESET_PWD_EMAIL, email).apply();
    }

    private static SharedPreferences getPreferences(Context context) {
        return context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
    }

}
