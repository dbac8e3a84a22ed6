/*
 * Turns a three-way radio choice into a capture mode and broadcasts it. The constructor lets
 * LayoutInjector set up the view, binds radioGroup and then listens to it. Each checked change
 * posts an OnSwitchCaptureModeEvent on the default event bus.
 */
package com.melsatra.honor360.ui.capture.components;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.RadioGroup;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.melsatra.honor360.R;
import com.melsatra.honor360.event.OnSwitchCaptureModeEvent;
import com.melsatra.honor360.log.Logger;
import com.melsatra.honor360.service.camera.device.CaptureMode;
import com.melsatra.honor360.ui.base.LayoutId;
import com.melsatra.honor360.ui.base.LayoutInjector;

import org.greenrobot.eventbus.EventBus;

@LayoutId(R.layout.widget_mode_switcher)
public class ModeSwitcher extends FrameLayout implements RadioGroup.OnCheckedChangeListener {

    @Bind(R.id.radioGroup)
    RadioGroup radioGroup;

    public static final Logger logger = Logger.getLogger(ModeSwitcher.class);

    /**
     * Only the constructor used for inflation from XML is provided.
     */
    public ModeSwitcher(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInjector.injectView(this);
        // radioGroup stays null until bind runs, so bindListeners has to come after it.
        ButterKnife.bind(this);
        bindListeners();
    }

    private void bindListeners() {
        radioGroup.setOnCheckedChangeListener(this);
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // An id outside the three radios leaves mode null, and the event is still posted with that
        // null.
        CaptureMode mode = null;
        switch (checkedId) {
            case R.id.takePhotoRadio:
                mode = CaptureMode.TAKE_PHOTO;
                break;
            case R.id.recordVideoRadio:
                mode = CaptureMode.RECORD_VIDEO;
                break;
            case R.id.liveRadio:
                mode = CaptureMode.LIVE;
                break;
        }
        logger.d("Mode switch", mode);
        EventBus.getDefault().post(new OnSwitchCaptureModeEvent(mode));
    }
}
