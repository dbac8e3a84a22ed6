/*
 * Offers the supported live bitrates as a horizontal list and keeps the chosen value. After
 * inflation it builds the adapter, then loads the bitrate list, the default selection and the
 * bitrate parameter used to format labels. A tap stores the choice in CameraParamProvider and
 * redraws the list so the chosen item turns blue. It then posts BitrateChangedEvent followed by
 * CameraParamChangedEvent.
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
import com.melsatra.honor360.event.BitrateChangedEvent;
import com.melsatra.honor360.service.camera.params.CameraParamProvider;
import com.melsatra.honor360.service.camera.params.CaptureParam_bitrate;
import com.melsatra.honor360.ui.base.LayoutId;
import com.melsatra.honor360.ui.base.LayoutInjector;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * 直播码率调节面板
 */
@LayoutId(R.layout.widget_camera_bitrate_panel)
public class BitrateParamPanel extends LinearLayout implements BGAOnRVItemClickListener {
    /**
     * Set by each constructor call, so it refers to the most recently built panel, or is null
     * before any panel exists.
     */
    private static BitrateParamPanel instance;

    public static BitrateParamPanel getInstance() {
        return instance;
    }

    @Bind(R.id.recyclerView)
    RecyclerView recyclerView;
    private BitrateAdapter adapter;
    private CaptureParam_bitrate bitrateParam;
    private Integer selectedBitrate;

    public BitrateParamPanel(Context context, AttributeSet attrs) {
        super(context, attrs);
        instance = this;
        LayoutInjector.injectView(this);
        ButterKnife.bind(this);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        initRecyclerView();
        // bitrateParam is set before setData(), so formatValue() can be used when items first
        // bind.
        loadBitrates();
    }

    private void initRecyclerView() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false);
        recyclerView.setLayoutManager(layoutManager);
        adapter = new BitrateAdapter(recyclerView);
        recyclerView.setAdapter(adapter);
        adapter.setOnRVItemClickListener(this);
    }

    private void loadBitrates() {
        CameraParamProvider cameraParamProvider = CameraParamProvider.getInstance();
        // 9: bitrate param id
        bitrateParam = (CaptureParam_bitrate) cameraParamProvider.getParamById(9);
        List<Integer> bitrates = cameraParamProvider.getSupportedLiveBitrate();
        // The default is only held here; the provider's current bitrate is written only on a tap.
        selectedBitrate = CameraParamProvider.getInstance().getDefaultLiveBitrate();
        adapter.setData(bitrates);
    }

    public Integer getSelectedBitrate() {
        return selectedBitrate;
    }

    @Override
    public void onRVItemClick(ViewGroup parent, View itemView, int position) {
        selectedBitrate = adapter.getItem(position);
        // The provider is updated before the events go out, so subscribers that read it see the
        // new value.
        CameraParamProvider.getInstance().setCurrentLiveBitrate(selectedBitrate);
        adapter.notifyDataSetChangedWrapper();

        //发消息
        EventBus.getDefault().post(new BitrateChangedEvent(selectedBitrate));
        EventBus.getDefault().post(new ParamEntryPanel.CameraParamChangedEvent());
    }

    private class BitrateAdapter extends BGARecyclerViewAdapter<Integer> {
        public BitrateAdapter(RecyclerView recyclerView) {
            super(recyclerView, R.layout.view_bitrate_panel_item);
        }

        @Override
        protected void fillData(BGAViewHolderHelper helper, int position, Integer bitrate) {
            bindItem(helper, position, bitrate);
        }

        protected void bindItem(BGAViewHolderHelper helper, int position, Integer bitrate) {
            String bitrateStr = bitrateParam.formatValue(bitrate);
            helper.getTextView(R.id.bitrateTextView).setText(bitrateStr);
            //高亮选中项
            if (bitrate.equals(selectedBitrate)) {
                helper.getTextView(R.id.bitrateTextView).setTextColor(getResources().getColor(R.color.huawei_blue));
            } else {
                helper.getTextView(R.id.bitrateTextView).setTextColor(getResources().getColor(R.color.white));
            }
        }
    }

}
