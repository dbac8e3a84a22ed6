/*
 * Hosts the parameter entry list and four parameter panels, showing at most one panel at a time.
 * display() hides all four, resets the entry list's selection and shows the container.
 * displayParamPanel() hides them and then shows the panel matching the parameter's id.
 * Capture-mode and live-enable changes are passed on to the entry panel.
 */
package com.melsatra.honor360.ui.capture.panels;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.melsatra.honor360.R;
import com.melsatra.honor360.service.camera.device.CaptureMode;
import com.melsatra.honor360.service.camera.params.CaptureParam;
import com.melsatra.honor360.ui.base.LayoutId;
import com.melsatra.honor360.ui.base.LayoutInjector;
import com.melsatra.honor360.util.UIKit;

@LayoutId(R.layout.widget_capture_param_panels)
public class CaptureParamPanels extends RelativeLayout {
    @Bind(R.id.paramEntryPanel)
    ParamEntryPanel paramEntryPanel;

    public CaptureParamPanels(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInjector.injectView(this);
        ButterKnife.bind(this);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Runs after the constructor has bound paramEntryPanel, so that field is set here.
        attachParent();
    }

    private void attachParent() {
        paramEntryPanel.setParent(this);
    }

    public void display() {
        hideAllPanels();
        paramEntryPanel.resetSelectedParam();
        setVisibility(VISIBLE);
    }

    public void undisplay() {
        setVisibility(GONE);
    }

    public void updateForCaptureMode(CaptureMode captureMode) {
        paramEntryPanel.updateForCaptureMode(captureMode);
    }

    public void displayParamPanel(CaptureParam param) {
        hideAllPanels();

        // A null parameter leaves all four panels hidden.
        if (param == null) {
            return;
        }

        View paramPanel = findPanelView(param.getId());
        if (paramPanel != null) {
            UIKit.setVisible(paramPanel, true);
        }
    }

    public void setLiveEnable(boolean enable) {
        paramEntryPanel.setEnable(enable);
    }

    // maps a capture param id to its panel view
    private View findPanelView(int paramId) {
        View paramPanel = null;
        // Ids 1, 2, 8 and 9 map to the latency, exposure, resolution and bitrate panels. Any other
        // id returns null, so nothing is shown.
        switch (paramId) {
            case 1:
                paramPanel = findViewById(R.id.latencyPanel);
                break;
            case 8:
                paramPanel = findViewById(R.id.resolutionPanel);
                break;
            case 2:
                paramPanel = findViewById(R.id.exposurePanel);
                break;
            case 9:
                paramPanel = findViewById(R.id.bitratePanel);
                break;

        }
        return paramPanel;
    }

    private void hideAllPanels() {
        int[] panelIds = new int[]{R.id.latencyPanel, R.id.exposurePanel, R.id.resolutionPanel, R.id.bitratePanel};
        for (int panelId : panelIds) {
            UIKit.setVisible(findViewById(panelId), false);
        }
    }

}
