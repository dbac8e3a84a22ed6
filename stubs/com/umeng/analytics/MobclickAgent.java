// Stand-in for Umeng analytics' MobclickAgent: there is no analytics service, so calls are only logged.
package com.umeng.analytics;

import android.content.Context;
import android.util.Log;

import java.util.Map;

public class MobclickAgent {
    private static final String TAG = "MobclickAgent";
    private static boolean debug;

    public static void setDebugMode(boolean debugMode) {
        debug = debugMode;
    }

    public static void onPageStart(String pageName) {
        log("page start " + pageName);
    }

    public static void onPageEnd(String pageName) {
        log("page end " + pageName);
    }

    public static void onResume(Context context) {
        log("resume " + context);
    }

    public static void onPause(Context context) {
        log("pause " + context);
    }

    public static void onEvent(Context context, String eventId) {
        log("event " + eventId);
    }

    public static void onEvent(Context context, String eventId, Map<String, String> map) {
        log("event " + eventId + " " + map);
    }

    public static void onEventValue(Context context, String eventId, Map<String, String> map, int value) {
        log("event " + eventId + " " + map + " value " + value);
    }

    public static void onKillProcess(Context context) {
        log("kill process");
    }

    private static void log(String message) {
        // Nothing is logged until setDebugMode(true). Unlike Umeng, no event is ever stored or
        // sent, whatever the debug setting.
        if (debug) {
            Log.d(TAG, message);
        }
    }
}
