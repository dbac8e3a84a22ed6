/*
 * Lists the calls an analytics backend must handle: init, page and activity lifecycle, and event
 * counts with optional parameters and a numeric value. The Activity and FragmentActivity overloads
 * let callers pass either type without casting.
 */
package com.melsatra.honor360.analytics;

import android.app.Activity;
import android.content.Context;
import android.support.v4.app.FragmentActivity;

import java.util.Map;

/**
 * One analytics backend behind ARVAnalytics.
 */
public interface IAnalytics {

    void init(Context context, boolean debug);

    void onPageStart(String pageName);

    void onPageEnd(String pageName);

    void onResume(Activity activity);

    void onPause(Activity activity);

    void onResume(FragmentActivity activity);

    void onPause(FragmentActivity activity);

    void count(Context context, AnalyticsEvent event);

    void count(Context context, AnalyticsEvent event, Map<String, String> map);

    void recordEventValue(Context context, AnalyticsEvent event, Map<String, String> map, int value);

    void onKillProcess(Context context);
}
