/*
 * Chooses and starts one live platform and keeps a flag for whether streaming is on. The
 * constructor restores only the saved platform type from SettingsPerf and builds no platform
 * object. initPlatform builds the Facebook, YouTube or RTMP platform, calls check at once to start
 * its URL flow, then logs an analytics event describing the stream. stop and pause forward to the
 * platform last built, so initPlatform must run before them.
 */
package com.melsatra.honor360.live;

import android.content.Context;

import com.melsatra.honor360.analytics.ARVAnalytics;
import com.melsatra.honor360.analytics.AnalyticsEvent;
import com.melsatra.honor360.model.fb.FbLiveInfo;
import com.melsatra.honor360.model.yt.YtLiveInfo;
import com.melsatra.honor360.service.camera.params.CameraParamProvider;
import com.melsatra.honor360.ui.capture.panels.BitrateParamPanel;
import com.melsatra.honor360.util.SettingsPerf;

import java.util.HashMap;
import java.util.Map;

public class LiveManager {

    /**
     * These values are stored through SettingsPerf (FacebookPlatform writes PLATFORM_FACEBOOK), so
     * renumbering them changes what a saved setting restores.
     */
    public static final int PLATFORM_NONE = 0;
    public static final int PLATFORM_FACEBOOK = 1;
    public static final int PLATFORM_YOUTUBE = 2;
    public static final int PLATFORM_RTMP = 3;

    private int platformType = PLATFORM_NONE;
    private LivePlatform livePlatform;

    private Context context;


    private boolean living = false;


    public LiveManager(Context context) {
        setPlatform(SettingsPerf.getLivePlatform(context));
        this.context = context;
        living = false;

    }

    public int getPlatform() {
        return platformType;
    }


    public void setPlatform(int platform) {
        platformType = platform;
    }

    public LivePlatform getLivePlatform() {
        return livePlatform;
    }

    /**
     * Results from check reach the listener asynchronously for Facebook and YouTube. For RTMP they
     * arrive synchronously, before this method returns.
     */
    public void initPlatform(int platform, LiveListener listener, String mStreamResolution, FbLiveInfo fbLiveInfo, YtLiveInfo ytLiveInfo) {

        setPlatform(platform);
        switch (platform) {

            case PLATFORM_FACEBOOK:
                livePlatform = new FacebookPlatform(context, listener, fbLiveInfo);
                livePlatform.check();
                break;
            case PLATFORM_YOUTUBE:
                livePlatform = new YoutubePlatform(context, listener, mStreamResolution, ytLiveInfo);
                livePlatform.check();
                break;
            case PLATFORM_RTMP:
                // For RTMP, the string passed as mStreamResolution is what RtmpPlatform hands to
                // ready as the stream URL.
                livePlatform = new RtmpPlatform(listener, mStreamResolution);
                livePlatform.check();
                break;
            default:
                break;

        }

        // The platform name comes from the platform just built. For any other type it comes from
        // the one left by an earlier call. The frame rate is fixed at 30, matching the 30fps set
        // for YouTube streams.
        Map<String, String> clickMap = new HashMap<>();
        clickMap.put("platform", this.getLivePlatform().getName());
        clickMap.put("framerate", String.valueOf(30));
        clickMap.put("bitrate", String.valueOf(BitrateParamPanel.getInstance().getSelectedBitrate().intValue()));
        clickMap.put("resolution", CameraParamProvider.getInstance().getCurrentResolution().toString());
        ARVAnalytics.count(context, AnalyticsEvent.CAMERA_PAGE_CLICK_LIVE_BTN, clickMap);


    }

    public void stop() {
        // The flag is cleared before the platform is told to end, so isLiving reads false even
        // while the platform's own shutdown is still running.
        living = false;
        livePlatform.overLive();
    }

    public void pause() {

        livePlatform.pause();
    }

    public boolean isLiving() {
        return living;
    }

    public void setLiving(boolean living) {
        this.living = living;
    }

}
