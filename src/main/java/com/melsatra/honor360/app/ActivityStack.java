/*
 * Keeps the open activities in an ArrayList in the order they were pushed, with the last element
 * as the top. Every method locks on the instance. Lookups compare exact classes, so a subclass
 * never matches its parent class.
 */
package com.melsatra.honor360.app;

import android.app.Activity;

import com.melsatra.honor360.util.AnnotationKit;

import java.util.ArrayList;
import java.util.List;

/**
 * 当前打开的 Activity 列表, 栈顶为最后打开的.
 */
public class ActivityStack {

    private final List<Activity> activities = new ArrayList<>();

    public synchronized void push(Activity activity) {
        // Activities whose class carries NoInsertToActivityStack are never tracked, so
        // findActivity, backToActivity and killAll do not see them.
        if (AnnotationKit.hasAnnotation(activity, NoInsertToActivityStack.class)) {
            return;
        }
        activities.add(activity);
    }

    public synchronized void pop(Activity activity) {
        // Removing an activity that was never pushed, or was already removed, leaves the list
        // unchanged.
        activities.remove(activity);
    }

    public synchronized boolean isEmpty() {
        return activities.isEmpty();
    }

    public synchronized Activity getTopActivity() {
        return activities.isEmpty() ? null : activities.get(activities.size() - 1);
    }

    public synchronized boolean topActivityIs(Class<? extends Activity> activityClass) {
        Activity top = getTopActivity();
        return top != null && top.getClass() == activityClass;
    }

    /**
     * The topmost instance of the class, or null.
     */
    public synchronized Activity findActivity(Class<? extends Activity> activityClass) {
        for (int i = activities.size() - 1; i >= 0; i--) {
            if (activities.get(i).getClass() == activityClass) {
                return activities.get(i);
            }
        }
        return null;
    }

    /**
     * Finishes every activity above the topmost instance of the class; nothing if it is not open.
     */
    public synchronized void backToActivity(Class<? extends Activity> activityClass) {
        Activity target = findActivity(activityClass);
        if (target == null) {
            return;
        }
        // The loop stops at the target, which findActivity has just found in the list. finish only
        // asks each activity to close and does not remove it from the list here.
        for (int i = activities.size() - 1; activities.get(i) != target; i--) {
            activities.get(i).finish();
        }
    }

    /**
     * Each activity leaves the list in its own onDestroy.
     */
    public synchronized void killAll() {
        // Iterates over a copy, so a pop that runs during finish cannot disturb the loop.
        for (Activity activity : new ArrayList<>(activities)) {
            activity.finish();
        }
    }

}
