/*
 * Runtime class annotation naming a transition resource; on API 21+ BaseActivity inflates it as
 * the window's enter transition.
 */
package com.melsatra.honor360.ui.base;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Activity入场动画
 */
@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.TYPE})
public @interface TransitionEnter {
    int value();
}
