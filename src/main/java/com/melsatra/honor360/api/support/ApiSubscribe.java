package com.melsatra.honor360.api.support;

/**
 * The same subscriber under the name the upgrade checks use.
 */
public abstract class ApiSubscribe<T> extends InstaApiSubscriber<T> {
}
