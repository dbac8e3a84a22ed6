/*
 * Serializable holder for a live stream's six address strings, all public and all set once in the
 * constructor.
 */
package com.melsatra.honor360.model;

import java.io.Serializable;

public class InstaLiveInfo implements Serializable {

    public String rtmp;
    public String hls;
    public String push;
    public String desktop;
    public String mobile;
    public String watch;

    /**
     * Parameter order differs from field order: push, desktop, mobile and watch come before rtmp
     * and hls, so swapping positions at a call site still compiles but fills the wrong fields.
     */
    public InstaLiveInfo(String push, String desktop, String mobile, String watch,
                         String rtmp, String hls) {
        this.push = push;
        this.desktop = desktop;
        this.mobile = mobile;
        this.watch = watch;
        this.rtmp = rtmp;
        this.hls = hls;
    }

    @Override
    public String toString() {
        // A null field prints as 'null' inside the quotes.
        return "LiveInfo{" +
                "push='" + push + '\'' +
                ", desktop='" + desktop + '\'' +
                ", mobile='" + mobile + '\'' +
                ", watch='" + watch + '\'' +
                ", rtmp='" + rtmp + '\'' +
                ", hls='" + hls + '\'' +
                '}';
    }

}
