package com.melsatra.insta360.arutils.utils;

/**
 * Called once an asynchronous step (a download, a model swap) has finished.
 */
public interface Callback {

    void callback();
}
