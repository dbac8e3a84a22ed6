/*
 * Static entry point that forwards every analytics call to one IAnalytics delegate, which is
 * created as a UmengAnalytics when the class loads. Plain activities report a named page start or
 * end and also a resume or pause. Fragment activities report only the resume or pause, and
 * fragments report only the page. A screen built from fragments therefore gets its session from
 * its host activity and its page names from each fragment.
 */
package com.melsatra.honor360.analytics;

import android.app.Activity;
import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;

import java.util.Map;

public class ARVAnalytics {

    private static final boolean DEBUG = false;
    /**
     * Every method reaches the backend through this one field, so changing this assignment
     * redirects all tracking at once.
     */
    private static IAnalytics delegate = new UmengAnalytics();

    public static void init(Context context) {
        delegate.init(context, DEBUG);
    }

    public static void onActivityResume(Activity activity, String pageName) {
        delegate.onPageStart(pageName);
        delegate.onResume(activity);
    }

    public static void onActivityPause(Activity activity, String pageName) {
        delegate.onPageEnd(pageName);
        delegate.onPause(activity);
    }

    public static void onFragmentActivityResume(FragmentActivity activity) {
        delegate.onResume(activity);
    }

    public static void onFragmentActivityPause(FragmentActivity activity) {
        delegate.onPause(activity);
    }

    public static void onFragmentResume(String pageName) {
        delegate.onPageStart(pageName);
    }

    public static void onFragmentResume(Fragment fragment) {
        // The fully qualified class name is the page key, so onFragmentPause(Fragment) on the same
        // fragment class produces the same key and closes the page opened here.
        delegate.onPageStart(fragment.getClass().getName());
    }

    public static void onFragmentPause(String pageName) {
        delegate.onPageEnd(pageName);
    }

    public static void onFragmentPause(Fragment fragment) {
        delegate.onPageEnd(fragment.getClass().getName());
    }

    public static void count(Context context, AnalyticsEvent id) {
        delegate.count(context, id);
    }

    public static void count(Context context, AnalyticsEvent id, Map<String, String> map) {
        delegate.count(context, id, map);
    }

    public static void recordEvent(Context context, AnalyticsEvent events, Map<String, String> map, int number) {
        delegate.recordEventValue(context, events, map, number);
    }

    public static void onKillProcess(Context context) {
        delegate.onKillProcess(context);
    }
}
