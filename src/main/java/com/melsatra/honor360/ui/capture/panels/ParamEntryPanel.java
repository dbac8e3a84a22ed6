/*
 * Shows the capture parameters for a capture mode as a horizontal list of entries and tracks which
 * one is selected. Tapping an entry toggles it as the selection and passes the result, possibly
 * null, to the parent's displayParamPanel. The panel subscribes to EventBus when constructed and
 * redraws its list on every CameraParamChangedEvent, until a ClearSubscribeEvent naming this class
 * unregisters it. The adapter gets this panel as its controller so it can read the selection
 * through getSelectedParam.
 */
package com.melsatra.honor360.ui.capture.panels;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import butterknife.Bind;
import butterknife.ButterKnife;

import cn.bingoogolapple.androidcommon.adapter.BGAOnRVItemClickListener;

import com.melsatra.honor360.R;
import com.melsatra.honor360.event.ClearSubscribeEvent;
import com.melsatra.honor360.service.camera.device.CaptureMode;
import com.melsatra.honor360.service.camera.params.CameraParamProvider;
import com.melsatra.honor360.service.camera.params.CaptureParam;
import com.melsatra.honor360.ui.adapter.ParamEntryAdapter;
import com.melsatra.honor360.ui.base.LayoutId;
import com.melsatra.honor360.ui.base.LayoutInjector;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

@LayoutId(R.layout.widget_camera_param_entry_panel)
public class ParamEntryPanel extends LinearLayout implements BGAOnRVItemClickListener, ParamEntryAdapter.CaptureParamController {

    @Bind(R.id.recyclerView)
    RecyclerView recyclerView;

    private CaptureParamPanels parentPanels;
    private CameraParamProvider paramProvider = CameraParamProvider.getInstance();
    private ParamEntryAdapter adapter;
    private CaptureParam selectedParam;

    public ParamEntryPanel(Context context, AttributeSet attrs) {
        super(context, attrs);
        EventBus.getDefault().register(this);
        LayoutInjector.injectView(this);
        ButterKnife.bind(this);
    }

    @Subscribe
    public void refreshUI(CameraParamChangedEvent event) {
        adapter.notifyDataSetChangedWrapper();
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        initRecyclerView();
    }

    /**
     * Must be set before the first entry tap, because onRVItemClick calls displayParamPanel on it.
     */
    public void setParent(CaptureParamPanels parentPanels) {
        this.parentPanels = parentPanels;
    }

    private void initRecyclerView() {
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
        adapter = new ParamEntryAdapter(recyclerView);
        adapter.setCaptureParamController(this);
        recyclerView.setAdapter(adapter);
        adapter.setOnRVItemClickListener(this);
    }

    public void updateForCaptureMode(CaptureMode captureMode) {
        List<CaptureParam> params = paramProvider.getParamsForCaptureMode(captureMode);
        // Replaces the whole list; selectedParam is left as it was.
        adapter.setData(params);
    }

    @Subscribe
    public void onClearSubscribe(ClearSubscribeEvent event) {
        // Matches the exact runtime class, so an event naming a superclass or subclass leaves this
        // panel registered.
        if (event.getTargetClz().equals(this.getClass())) {
            EventBus.getDefault().unregister(this);
        }
    }

    public void resetSelectedParam() {
        selectedParam = null;
        adapter.notifyDataSetChangedWrapper();
    }

    @Override
    public void onRVItemClick(ViewGroup parent, View itemView, int position) {
        CaptureParam newSelected = (CaptureParam) adapter.getItem(position);
        // Tapping the already selected entry deselects it and the parent is given null; any other
        // entry becomes the selection.
        if (newSelected.equals(selectedParam)) {
            selectedParam = null;
        } else {
            selectedParam = newSelected;
        }
        adapter.notifyDataSetChangedWrapper();
        parentPanels.displayParamPanel(selectedParam);
    }

    @Override
    public CaptureParam getSelectedParam() {
        return selectedParam;
    }

    public void setEnable(boolean enable) {
        adapter.setEnable(enable);
    }

    /**
     * Empty marker posted by the exposure, latency and resolution panels after a change; refreshUI
     * here redraws the list when it arrives.
     */
    public static class CameraParamChangedEvent {
    }
}
