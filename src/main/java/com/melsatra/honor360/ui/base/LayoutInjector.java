/*
 * Reads @LayoutId from the target's runtime class and applies it in one of three ways: as an
 * activity's content view, as a fragment's unattached root view, or as children inflated into a
 * view group. Without the annotation, the activity and view-group variants do nothing and the
 * fragment variant returns null.
 */
package com.melsatra.honor360.ui.base;

import android.app.Activity;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * 布局注入
 */
public class LayoutInjector {

    public static void injectActivity(Activity target) {
        Class clazz = target.getClass();
        LayoutId layoutId = (LayoutId) clazz.getAnnotation(LayoutId.class);
        if (layoutId != null) {
            target.setContentView(layoutId.value());
        }
    }

    public static View injectFragment(Fragment target) {
        Class clazz = target.getClass();
        View view = null;
        LayoutId layoutId = (LayoutId) clazz.getAnnotation(LayoutId.class);
        if (layoutId != null) {
            // Inflating with a null root returns the view unattached, as onCreateView needs. The
            // root element's layout_ attributes are not resolved against any container.
            view = LayoutInflater.from(target.getActivity()).inflate(layoutId.value(), null);
        }
        return view;
    }

    public static void injectView(ViewGroup target) {
        Class clazz = target.getClass();
        LayoutId layoutId = (LayoutId) clazz.getAnnotation(LayoutId.class);
        if (layoutId != null) {
            // Passing target as root attaches the inflated children directly to the view group.
            LayoutInflater.from(target.getContext()).inflate(layoutId.value(), target);
        }
    }
}
