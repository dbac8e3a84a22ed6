/*
 * Live-streaming mode of the capture screen. display shows the live shutter, the live parameter
 * and platform entries and the resolution/bitrate label. It hides the photo and video shutters,
 * the thumbnail, and the filter, parameter, help and thumb entries.
 */
package com.melsatra.honor360.ui.capture.scene;

import android.view.View;

import com.melsatra.honor360.ui.capture.CaptureActivity;

public class LiveScene extends CaptureScene {

    private static LiveScene instance = null;
    private static CaptureActivity currentActivity = null;

    /**
     * Returns the cached scene, rebuilding it when the activity differs from the one it was bound
     * to, so the returned scene's views come from the passed activity.
     */
    public static LiveScene getInstance(CaptureActivity activity) {
        if (instance == null || currentActivity != activity) {
            instance = new LiveScene(activity);
            currentActivity = activity;
        }
        return instance;
    }

    private LiveScene(CaptureActivity activity) {
        super(activity);
    }

    @Override
    public void display() {
        photoShutter.setVisibility(View.GONE);
        videoShutter.setVisibility(View.GONE);
        liveShutter.setVisibility(View.VISIBLE);
        captureThumb.setVisibility(View.GONE);
        filterEntry.setVisibility(View.GONE);

        paramEntry.setVisibility(View.GONE);
        liveParamEntry.setVisibility(View.VISIBLE);
        livePlatFromEntry.setVisibility(View.VISIBLE);
        helpEntry.setVisibility(View.GONE);
        thumbControl.setVisibility(View.GONE);
        tvResolutionBitrate.setVisibility(View.VISIBLE);
    }
}
