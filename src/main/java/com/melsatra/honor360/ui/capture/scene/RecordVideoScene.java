/*
 * Video recording mode. display shows the video shutter, capture thumbnail, and the filter,
 * parameter and thumb entries. It hides the photo and live shutters, the live-streaming controls,
 * the help entry and the resolution/bitrate label.
 */
package com.melsatra.honor360.ui.capture.scene;

import android.view.View;

import com.melsatra.honor360.ui.capture.CaptureActivity;

public class RecordVideoScene extends CaptureScene {

    private static RecordVideoScene instance = null;
    private static CaptureActivity currentActivity = null;

    /**
     * Keeps a single cached instance, recreated whenever a different activity is passed in, so its
     * bound views belong to that activity.
     */
    public static RecordVideoScene getInstance(CaptureActivity activity) {
        if (instance == null || currentActivity != activity) {
            instance = new RecordVideoScene(activity);
            currentActivity = activity;
        }
        return instance;
    }

    private RecordVideoScene(CaptureActivity activity) {
        super(activity);
    }

    @Override
    public void display() {
        photoShutter.setVisibility(View.GONE);
        videoShutter.setVisibility(View.VISIBLE);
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
