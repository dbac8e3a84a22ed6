/*
 * Forwards each IAnalytics call to the matching static MobclickAgent method and passes the event's
 * id. The class holds no state of its own; everything it records lives inside the SDK.
 */
package com.melsatra.honor360.analytics;

import android.app.Activity;
import android.content.Context;
import android.support.v4.app.FragmentActivity;

import com.umeng.analytics.MobclickAgent;

import java.util.Map;

/**
 * IAnalytics over the Umeng analytics SDK. Events are sent under their event id, not the enum name.
 */
public class UmengAnalytics implements IAnalytics {

    @Override
    public void init(Context context, boolean debug) {
        // Only debug logging is set here; nothing else of the SDK is configured in init.
        MobclickAgent.setDebugMode(debug);
    }

    @Override
    public void onPageStart(String pageName) {
        MobclickAgent.onPageStart(pageName);
    }

    @Override
    public void onPageEnd(String pageName) {
        MobclickAgent.onPageEnd(pageName);
    }

    @Override
    public void onResume(Activity activity) {
        MobclickAgent.onResume(activity);
    }

    @Override
    public void onPause(Activity activity) {
        MobclickAgent.onPause(activity);
    }

    /**
     * The FragmentActivity overloads call the same SDK methods as the Activity ones.
     */
    @Override
    public void onResume(FragmentActivity activity) {
        MobclickAgent.onResume(activity);
    }

    @Override
    public void onPause(FragmentActivity activity) {
        MobclickAgent.onPause(activity);
    }

    @Override
    public void count(Context context, AnalyticsEvent event) {
        MobclickAgent.onEvent(context, event.getEventId());
    }

    @Override
    public void count(Context context, AnalyticsEvent event, Map<String, String> map) {
        MobclickAgent.onEvent(context, event.getEventId(), map);
    }

    @Override
    public void recordEventValue(Context context, AnalyticsEvent event, Map<String, String> map, int value) {
        // value goes along with the event as its number, in addition to the map's key/value pairs.
        MobclickAgent.onEventValue(context, event.getEventId(), map, value);
    }

    @Override
    public void onKillProcess(Context context) {
        // Passes the context through for the SDK's shutdown handling before the process is ended.
        MobclickAgent.onKillProcess(context);
    }
}
