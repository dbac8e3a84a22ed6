/*
 * Callbacks a live platform uses to report a stream URL, an error or a status.
 */
package com.melsatra.honor360.live;

public interface LiveListener {
    public void ready(String url);

    public void onError(String error);

    public void livingMsg(String msg);

}
