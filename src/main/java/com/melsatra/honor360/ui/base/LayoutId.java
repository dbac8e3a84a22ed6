/*
 * Runtime class annotation naming the layout resource that LayoutInjector applies to an activity,
 * fragment or view group.
 */
package com.melsatra.honor360.ui.base;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 布局ID, 用于Activity/Fragment/View
 */
@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.TYPE})
public @interface LayoutId {
    int value();
}
