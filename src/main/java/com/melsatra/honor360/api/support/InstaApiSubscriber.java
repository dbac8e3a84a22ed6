package com.melsatra.honor360.api.support;

import com.melsatra.honor360.log.Logger;

import rx.Subscriber;

/**
 * Subscriber for the *Api calls. A reply reaches onApiSuccess; an error reply of the server
 * reaches onApiError, any other failure (network, parsing) reaches onPlainError. Overriding
 * onError takes both failures at once.
 */
public abstract class InstaApiSubscriber<T> extends Subscriber<T> {

    private static final Logger logger = Logger.getLogger(InstaApiSubscriber.class);

    @Override
    public void onCompleted() {
    }

    @Override
    public void onNext(T data) {
        onApiSuccess(data);
    }

    @Override
    public void onError(Throwable e) {
        if (e instanceof InstaApiError) {
            onApiError((InstaApiError) e);
        } else {
            onPlainError(e);
        }
    }

    public void onApiSuccess(T data) {
    }

    // Hands the error on to the Throwable form, which some callers override instead.
    public void onApiError(InstaApiError e) {
        onApiError((Throwable) e);
    }

    public void onApiError(Throwable e) {
        logger.w("onApiError", e.getMessage());
    }

    public void onPlainError(Throwable e) {
        logger.w("onPlainError", e);
    }

}
