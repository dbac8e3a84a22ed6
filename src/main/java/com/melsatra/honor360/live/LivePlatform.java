/*
 * Operations every live target implements; check starts obtaining the stream URL.
 */
package com.melsatra.honor360.live;

public interface LivePlatform {

    public String getName();

    public void getUrl();

    public boolean check();

    public void pause();

    public void overLive();

}
