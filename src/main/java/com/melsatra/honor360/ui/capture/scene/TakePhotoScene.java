/*
 * Photo mode. display shows the photo shutter, thumbnail, and the filter, parameter and thumb
 * entries. It hides the video and live shutters, the live-streaming controls, the help entry and
 * the resolution/bitrate label.
 */
package com.melsatra.honor360.ui.capture.scene;

import android.view.View;

import com.melsatra.honor360.ui.capture.CaptureActivity;

public class TakePhotoScene extends CaptureScene {

    private static TakePhotoScene instance = null;
    private static CaptureActivity currentActivity = null;

    /**
     * Reuses the static instance while the same activity is passed; a new activity gets a freshly
     * bound scene and the previous one is dropped.
     */
    public static TakePhotoScene getInstance(CaptureActivity activity) {
        if (instance == null || currentActivity != activity) {
            instance = new TakePhotoScene(activity);
            currentActivity = activity;
        }
        return instance;
    }

    private TakePhotoScene(CaptureActivity activity) {
        super(activity);
    }

    /**
     * Differs from RecordVideoScene only in which shutter is visible.
     */
    @Override
    public void display() {
        photoShutter.setVisibility(View.VISIBLE);
        videoShutter.setVisibility(View.GONE);
        liveShutter.setVisibility(View.GONE);
        captureThumb.setVisibility(View.VISIBLE);
        filterEntry.setVisibility(View.VISIBLE);
        paramEntry.setVisibility(View.VISIBLE);
        // 直播相关控件隐藏
        liveParamEntry.setVisibility(View.GONE);
        livePlatFromEntry.setVisibility(View.GONE);
        liveInfoEntry.setVisibility(View.GONE);

        helpEntry.setVisibility(View.GONE);
        thumbControl.setVisibility(View.VISIBLE);
        tvResolutionBitrate.setVisibility(View.GONE);
    }
}
