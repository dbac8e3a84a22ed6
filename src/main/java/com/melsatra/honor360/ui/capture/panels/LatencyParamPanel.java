/*
 * Lists the supported capture latencies in a horizontal RecyclerView and lets the user pick one.
 * After inflation the adapter is built first; then the latency parameter and values come from
 * CameraParamProvider, with the first value preselected. A tap records the selection, redraws
 * every row so the highlight moves, passes the value to the camera singleton and posts
 * CameraParamChangedEvent. The inner adapter reads the panel's latencyParam and selectedLatency to
 * format each label and color the chosen row.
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
import cn.bingoogolapple.androidcommon.adapter.BGARecyclerViewAdapter;
import cn.bingoogolapple.androidcommon.adapter.BGAViewHolderHelper;

import com.melsatra.honor360.R;
import com.melsatra.honor360.camera.AirCamera;
import com.melsatra.honor360.service.camera.params.CameraParamProvider;
import com.melsatra.honor360.service.camera.params.CaptureParam_latency;
import com.melsatra.honor360.ui.base.LayoutId;
import com.melsatra.honor360.ui.base.LayoutInjector;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

@LayoutId(R.layout.widget_camera_latency_panel)
public class LatencyParamPanel extends LinearLayout implements BGAOnRVItemClickListener {

    @Bind(R.id.recyclerView)
    RecyclerView recyclerView;

    private CaptureParam_latency latencyParam;
    private LatencyAdapter adapter;
    private Integer selectedLatency;

    public LatencyParamPanel(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInjector.injectView(this);
        ButterKnife.bind(this);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        initRecyclerView();
        // Must run after initRecyclerView, since it hands the values to the adapter created there.
        loadLatencyData();
    }

    private void initRecyclerView() {
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
        adapter = new LatencyAdapter(recyclerView);
        recyclerView.setAdapter(adapter);
        adapter.setOnRVItemClickListener(this);
    }

    private void loadLatencyData() {
        CameraParamProvider paramProvider = CameraParamProvider.getInstance();
        // Parameter id 1 is cast to the latency type; here it is only used to format each row's
        // label.
        latencyParam = (CaptureParam_latency) paramProvider.getParamById(1);
        List<Integer> latencyValues = paramProvider.getSupportedLatency();
        // The first supported value starts selected, so the list must not be empty or get(0)
        // throws IndexOutOfBoundsException.
        selectedLatency = latencyValues.get(0);
        adapter.setData(latencyValues);
    }

    @Override
    public void onRVItemClick(ViewGroup parent, View itemView, int position) {
        selectedLatency = adapter.getItem(position);
        adapter.notifyDataSetChangedWrapper();

        AirCamera camera = AirCamera.getInstance();
        if (camera != null) {
            camera.setLatency(selectedLatency);
        }
        // The event is posted even when there is no camera, so the entry panel still redraws.
        EventBus.getDefault().post(new ParamEntryPanel.CameraParamChangedEvent());
    }

    private class LatencyAdapter extends BGARecyclerViewAdapter<Integer> {

        public LatencyAdapter(RecyclerView recyclerView) {
            super(recyclerView, R.layout.view_latency_panel_item);
        }

        @Override
        protected void fillData(BGAViewHolderHelper helper, int position, Integer model) {
            bindItem(helper, position, model);
        }

        protected void bindItem(BGAViewHolderHelper helper, int position, Integer model) {
            String text = latencyParam.formatValue(model);
            helper.getTextView(R.id.timeTextView).setText(text);
            // equals rather than == compares the boxed Integers by value. Rows that do not match
            // get white text.
            if (model.equals(selectedLatency)) {
                helper.getTextView(R.id.timeTextView).setTextColor(getResources().getColor(R.color.huawei_blue));
            } else {
                helper.getTextView(R.id.timeTextView).setTextColor(getResources().getColor(R.color.white));
            }
        }
    }
}
