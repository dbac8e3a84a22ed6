/*
 * Base for the capture screen's modes. The constructor binds the shared shutter, entry and status
 * views from the given activity's layout into protected fields. Each subclass's display then shows
 * or hides those views for its mode.
 */
package com.melsatra.honor360.ui.capture.scene;

import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.melsatra.honor360.R;
import com.melsatra.honor360.ui.capture.CaptureActivity;
import com.melsatra.honor360.ui.capture.components.CaptureThumb;

public abstract class CaptureScene {

    @Bind(R.id.photoShutterBtn)
    protected Button photoShutter;

    @Bind(R.id.videoShutterBtn)
    protected Button videoShutter;

    @Bind(R.id.liveShutterBtn)
    protected Button liveShutter;

    @Bind(R.id.captureThumb)
    protected CaptureThumb captureThumb;

    @Bind(R.id.filterEntry)
    protected CheckBox filterEntry;

    @Bind(R.id.helpEntry)
    protected View helpEntry;

    @Bind(R.id.paramEntry)
    protected CheckBox paramEntry;

    @Bind(R.id.livePlatFormEntry)
    protected ImageButton livePlatFromEntry;

    @Bind(R.id.liveParamEntry)
    protected CheckBox liveParamEntry;

    @Bind(R.id.liveInfoEntry)
    protected ImageView liveInfoEntry;

    @Bind(R.id.thumbBtn)
    protected CheckBox thumbControl;

    @Bind(R.id.tv_resolution_bitrate)
    protected TextView tvResolutionBitrate;

    /**
     * The activity whose layout supplied the bound views, kept for subclasses.
     */
    protected CaptureActivity activity;

    public CaptureScene(CaptureActivity activity) {
        this.activity = activity;
        // Binding runs in the constructor, so the activity's content view must already be set when
        // a scene is created; otherwise the required lookups fail.
        ButterKnife.bind(this, activity);
    }

    /**
     * Display this scene.
     */
    public abstract void display();

}
