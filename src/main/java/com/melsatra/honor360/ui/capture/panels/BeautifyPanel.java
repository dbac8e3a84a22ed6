/*
 * Lists the supported beauty filters in a horizontal row and tracks which one is selected. After
 * inflation it builds the adapter and gives it this panel as its BeautifyController, so items can
 * read the selection. It then loads the filters and selects the first one by default. A tap, or a
 * call to initCaptureFilter(), selects an item, redraws the list and posts
 * OnBeautifyFilterChangedEvent.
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
import com.melsatra.honor360.log.Logger;
import com.melsatra.honor360.service.camera.CaptureFilterCache;
import com.melsatra.honor360.service.work.filter.beautify.BeautifyFilter;
import com.melsatra.honor360.service.work.filter.beautify.BeautifyFilterManager;
import com.melsatra.honor360.ui.adapter.BeautifyPanelAdapter;
import com.melsatra.honor360.ui.base.LayoutId;
import com.melsatra.honor360.ui.base.LayoutInjector;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * 美容调节
 */
@LayoutId(R.layout.widget_camera_beautify_panel)
public class BeautifyPanel extends LinearLayout implements BGAOnRVItemClickListener, BeautifyPanelAdapter.BeautifyController {
    public static final Logger logger = Logger.getLogger(BeautifyPanel.class);
    /**
     * Set by each constructor call, so it refers to the most recently built panel, or is null
     * before any panel exists.
     */
    private static BeautifyPanel instance;

    public static BeautifyPanel getInstance() {
        return instance;
    }

    @Bind(R.id.filter_beauty_layout)
    RecyclerView recyclerView;
    private BeautifyPanelAdapter adapter;
    private BeautifyFilterManager filterManager = BeautifyFilterManager.getInstance();
    private List<BeautifyFilter> filters;
    private BeautifyFilter selectedFilter;

    public BeautifyPanel(Context context, AttributeSet attrs) {
        super(context, attrs);
        instance = this;
        LayoutInjector.injectView(this);
        ButterKnife.bind(this);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        initRecyclerView();
        // Filters are loaded after the adapter exists, because loadFilters() hands them straight
        // to it.
        loadFilters();
    }

    private void initRecyclerView() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false);
        recyclerView.setLayoutManager(layoutManager);
        adapter = new BeautifyPanelAdapter(recyclerView);
        adapter.setBeautifyController(this);
        recyclerView.setAdapter(adapter);
        adapter.setOnRVItemClickListener(this);
    }

    private void loadFilters() {
        filters = filterManager.getSupportedBeautifyFilter();
        // The list from the manager must not be empty, or get(0) throws.
        selectedFilter = filters.get(0);//default
        adapter.setData((List) filters);
    }

    public void initCaptureFilter() {
        BeautifyFilter filter = CaptureFilterCache.getInstance().getBeautifyFilter();
        int indexOfList = 0;
        if (filter != null) {
            indexOfList = filters.indexOf(filter);
        }
        // With no cached filter, index 0 is used. The views passed are null because onRVItemClick
        // reads only the position, and it also posts the change event.
        onRVItemClick(null, null, indexOfList);
    }

    @Override
    public void onRVItemClick(ViewGroup parent, View itemView, int position) {
        selectedFilter = (BeautifyFilter) adapter.getItem(position);
        adapter.notifyDataSetChangedWrapper();
        //发出消息
        EventBus.getDefault().post(new OnBeautifyFilterChangedEvent(selectedFilter));
    }

    /***************
     * BeautifyController *
     ***************/

    @Override
    public BeautifyFilter getSelectedBeautifyFilter() {
        return selectedFilter;
    }

    public void setSelectedBeautifyFilter(BeautifyFilter filter) {
        selectedFilter = filter;
        // Unlike a tap, this only changes the selection and redraws; no event is posted.
        adapter.notifyDataSetChangedWrapper();
    }

    /**
     * Carries the newly selected filter to EventBus subscribers.
     */
    public static class OnBeautifyFilterChangedEvent {
        private BeautifyFilter filter;

        public OnBeautifyFilterChangedEvent(BeautifyFilter filter) {
            this.filter = filter;
        }

        public BeautifyFilter getBeautifyFilter() {
            return filter;
        }
    }

}
