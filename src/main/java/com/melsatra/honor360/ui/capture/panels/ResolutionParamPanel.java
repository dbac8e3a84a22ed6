/*
 * Lists the supported resolutions in a horizontal RecyclerView, highlights the current one and
 * makes a tapped one current. After inflation the adapter is created; then the resolution
 * parameter, the supported list and the current resolution are read from CameraParamProvider. A
 * tap stores the choice in the provider, then posts a ResolutionChangedEvent carrying it and a
 * CameraParamChangedEvent for the entry panel. The inner adapter formats each row with
 * resolutionParam and colors the row equal to selectedResolution.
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
import com.melsatra.honor360.event.ResolutionChangedEvent;
import com.melsatra.honor360.model.camera.Resolution;
import com.melsatra.honor360.service.camera.params.CameraParamProvider;
import com.melsatra.honor360.service.camera.params.CaptureParam_resolution;
import com.melsatra.honor360.ui.base.LayoutId;
import com.melsatra.honor360.ui.base.LayoutInjector;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

@LayoutId(R.layout.widget_camera_resolution_panel)
public class ResolutionParamPanel extends LinearLayout implements BGAOnRVItemClickListener {

    @Bind(R.id.recyclerView)
    RecyclerView recyclerView;

    private CameraParamProvider paramProvider = CameraParamProvider.getInstance();
    private CaptureParam_resolution resolutionParam;
    private Resolution selectedResolution;
    private ResolutionAdapter adapter;

    public ResolutionParamPanel(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInjector.injectView(this);
        ButterKnife.bind(this);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        initRecyclerView();
        // Runs after initRecyclerView because it fills the adapter created there.
        loadResolutionData();
    }

    private void initRecyclerView() {
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
        adapter = new ResolutionAdapter(recyclerView);
        recyclerView.setAdapter(adapter);
        adapter.setOnRVItemClickListener(this);
    }

    private void loadResolutionData() {
        // Parameter id 8 is cast to the resolution type and here serves only to format row labels.
        resolutionParam = (CaptureParam_resolution) paramProvider.getParamById(8);
        List<Resolution> support = paramProvider.getSupportedResolution();
        // The highlight starts on the provider's current resolution rather than a list entry, so a
        // row lights up only if equals matches it against that object.
        selectedResolution = paramProvider.getCurrentResolution();
        adapter.setData(support);
    }

    @Override
    public void onRVItemClick(ViewGroup parent, View itemView, int position) {
        selectedResolution = adapter.getItem(position);
        adapter.notifyDataSetChangedWrapper();

        // The provider is updated before either event is posted, so a subscriber that reads the
        // current resolution back sees the new one. Tapping the current row posts both events
        // again.
        paramProvider.setCurrentResolution(selectedResolution);
        EventBus.getDefault().post(new ResolutionChangedEvent(selectedResolution));
        EventBus.getDefault().post(new ParamEntryPanel.CameraParamChangedEvent());
    }

    private class ResolutionAdapter extends BGARecyclerViewAdapter<Resolution> {

        public ResolutionAdapter(RecyclerView recyclerView) {
            super(recyclerView, R.layout.view_resolution_panel_item);
        }

        @Override
        protected void fillData(BGAViewHolderHelper helper, int position, Resolution model) {
            bindItem(helper, position, model);
        }

        protected void bindItem(BGAViewHolderHelper helper, int position, Resolution model) {
            String text = resolutionParam.formatValue(model);
            helper.getTextView(R.id.resolutionTextView).setText(text);
            // The matching row gets the blue highlight color and all others white.
            // notifyDataSetChangedWrapper in the click handler reruns this for every row.
            if (model.equals(selectedResolution)) {
                helper.getTextView(R.id.resolutionTextView).setTextColor(getResources().getColor(R.color.huawei_blue));
            } else {
                helper.getTextView(R.id.resolutionTextView).setTextColor(getResources().getColor(R.color.white));
            }
        }
    }
}
