/*
 * Shows the camera's supported exposure values on a wheel next to an auto-exposure checkbox, and
 * keeps both in step with the camera singleton. After inflation the values are loaded from
 * CameraParamProvider and put on the wheel, and then the checkbox takes the camera's auto state.
 * Moving the wheel puts the camera in manual mode at the chosen value. Ticking the box snaps the
 * wheel to 0 and turns auto back on. Finished scrolls and ticking auto post
 * CameraParamChangedEvent so the entry panel redraws.
 */
package com.melsatra.honor360.ui.capture.panels;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnCheckedChanged;

import com.melsatra.honor360.R;
import com.melsatra.honor360.camera.AirCamera;
import com.melsatra.honor360.service.camera.params.CameraParamProvider;
import com.melsatra.honor360.ui.base.LayoutId;
import com.melsatra.honor360.ui.base.LayoutInjector;
import com.lantouzi.wheelview.WheelView;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

@LayoutId(R.layout.widget_camera_exposure_panel)
public class ExposureParamPanel extends LinearLayout implements WheelView.OnWheelItemSelectedListener {

    @Bind(R.id.exposureWheelView)
    WheelView wheelView;
    @Bind(R.id.autoCheckBox)
    CheckBox autoCheckBox;

    /**
     * Runs parallel to the wheel's items: wheel position i shows exposureValues.get(i), which is
     * how the handlers turn positions back into values.
     */
    private List<Float> exposureValues;

    public ExposureParamPanel(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInjector.injectView(this);
        ButterKnife.bind(this);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // the values first: initViews sets the auto box, whose listener looks them up
        loadExposureValues();
        initViews();
    }

    private void initViews() {
        wheelView.setOnWheelItemSelectedListener(this);
        AirCamera camera = AirCamera.getInstance();
        if (camera != null) {
            autoCheckBox.setChecked(camera.isAutoExposure());
        }
    }

    private void loadExposureValues() {
        exposureValues = CameraParamProvider.getInstance().getSupportedExposure();
        List<String> itemStrings = new ArrayList<>();
        for (Float value : exposureValues) {
            itemStrings.add(String.valueOf(value));
        }
        // Each label is String.valueOf of the float, so a list such as -1.0, 0.0, 1.0 appears as
        // "-1.0", "0.0", "1.0" in that order.
        wheelView.setItems(itemStrings);
    }

    @Override
    public void onWheelItemChanged(WheelView wheelView, int position) {
        // Position indexes exposureValues directly. Unchecking the auto box below fires
        // onAutoCheckedChanged with false, which also turns the camera's auto exposure off.
        Float value = exposureValues.get(position);
        // 切换自动模式
        if (autoCheckBox.isChecked()) {
            autoCheckBox.setChecked(false);
        }

        AirCamera camera = AirCamera.getInstance();
        if (camera != null) {
            camera.setAutoExposure(false);
            camera.setExposure(value);
        }
    }

    /**
     * 滚动停止
     */
    @Override
    public void onWheelItemSelected(WheelView wheelView, int position) {
        EventBus.getDefault().post(new ParamEntryPanel.CameraParamChangedEvent());
    }

    @Override
    public void setVisibility(int visibility) {
        super.setVisibility(visibility);
        if (visibility == VISIBLE) {
            AirCamera camera = AirCamera.getInstance();
            float currentExposure = camera != null ? camera.getExposure() : 0f;
            // indexOf boxes the float and matches with Float.equals, so it finds an entry only on
            // an exact match. With no camera, 0f is looked up.
            int finalCurrentExposureIndex = exposureValues.indexOf(currentExposure);
            wheelView.selectIndex(finalCurrentExposureIndex);
        }
    }

    @OnCheckedChanged(R.id.autoCheckBox)
    public void onAutoCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        if (isChecked) {
            // The wheel moves to the 0 EV entry before the camera is told, so the wheel and the
            // camera's exposure of 0f agree.
            int zeroEvIndex = exposureValues.indexOf(0f);
            wheelView.selectIndex(zeroEvIndex);
        }

        AirCamera camera = AirCamera.getInstance();
        if (camera != null) {
            if (isChecked) {
                camera.setAutoExposure(true);
                camera.setExposure(0f);
                EventBus.getDefault().post(new ParamEntryPanel.CameraParamChangedEvent());
            } else {
                camera.setAutoExposure(false);
            }
        }
    }
}
