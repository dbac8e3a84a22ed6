/*
 * Streams to an RTMP URL given up front, with no network setup. check calls getUrl, which
 * synchronously passes the stored url to ready and then reports "success". pause and overLive do
 * nothing.
 */
package com.melsatra.honor360.live;

public class RtmpPlatform implements LivePlatform {

    LiveListener listener;
    String url;

    RtmpPlatform(LiveListener listener, String url) {
        this.listener = listener;
        this.url = url;
    }

    @Override
    public String getName() {
        return "RTMP";
    }

    @Override
    public void getUrl() {
        listener.ready(url);
        listener.livingMsg("success");
    }

    @Override
    public boolean check() {
        getUrl();
        return true;
    }

    @Override
    public void pause() {
    }

    @Override
    public void overLive() {
    }
}
