/*
 * Reads app state from the system: whether this package's process is marked background, and the
 * installed version name.
 */
package com.melsatra.honor360.util;

import android.app.ActivityManager;
import android.content.Context;

import java.util.List;

public class Applicationkit {

    public static boolean isBackground(Context context) {
        ActivityManager activityManager = (ActivityManager) context
                .getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> appProcesses = activityManager
                .getRunningAppProcesses();
        // Matches processes by package name. If none matches, the app is reported as not in
        // background.
        for (ActivityManager.RunningAppProcessInfo appProcess : appProcesses) {
            if (appProcess.processName.equals(context.getPackageName())) {
                // Only the exact IMPORTANCE_BACKGROUND level counts as background.
                return appProcess.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_BACKGROUND;
            }
        }
        return false;
    }

    public static String getVersion(Context context) {
        // Any failure in the package lookup leaves this default in place, and it is returned.
        String temp = "unkown";
        try {
            temp = context.getPackageManager().getPackageInfo(
                    context.getPackageName(), 0).versionName;
        } catch (Exception e) {
        }
        return temp;
    }

}
