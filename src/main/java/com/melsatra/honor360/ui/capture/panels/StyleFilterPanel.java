/*
 * A horizontal strip of style filters for the capture screen. The constructor records the panel in
 * a static slot and binds views; onFinishInflate then builds the adapter and loads the manager's
 * supported filters, selecting the first. Every selection change, whether by tap, by
 * initCaptureFilter or by the random button, goes through onRVItemClick, which redraws the list
 * and posts an OnStyleFilterChangedEvent on the default EventBus. setSelectedStyleFilter changes
 * the selection and redraws without posting.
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
import butterknife.OnClick;

import cn.bingoogolapple.androidcommon.adapter.BGAOnRVItemClickListener;

import com.melsatra.honor360.R;
import com.melsatra.honor360.log.Logger;
import com.melsatra.honor360.service.camera.CaptureFilterCache;
import com.melsatra.honor360.service.work.filter.style.StyleFilter;
import com.melsatra.honor360.service.work.filter.style.StyleFilterManager;
import com.melsatra.honor360.ui.adapter.FilterPanelAdapter;
import com.melsatra.honor360.ui.base.LayoutId;
import com.melsatra.honor360.ui.base.LayoutInjector;

import java.util.List;
import java.util.Random;

import org.greenrobot.eventbus.EventBus;

@LayoutId(R.layout.widget_camera_style_filter_panel)
public class StyleFilterPanel extends LinearLayout implements BGAOnRVItemClickListener, FilterPanelAdapter.FilterController {

    public static final Logger logger = Logger.getLogger(StyleFilterPanel.class);

    /**
     * Holds the most recently constructed panel; each new panel replaces it, so getInstance
     * returns whichever was built last, or null before any.
     */
    private static StyleFilterPanel instance = null;

    private FilterPanelAdapter adapter;
    private StyleFilterManager filterManager;

    private List<StyleFilter> filters;
    private StyleFilter selectedFilter;

    @Bind(R.id.filterRecyclerView)
    RecyclerView recyclerView;

    public static StyleFilterPanel getInstance() {
        return instance;
    }

    public StyleFilterPanel(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.filterManager = StyleFilterManager.getInstance();
        instance = this;

        LayoutInjector.injectView(this);
        ButterKnife.bind(this);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        setupRecyclerView();
        loadFilters();
    }

    private void setupRecyclerView() {
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
        adapter = new FilterPanelAdapter(recyclerView);
        adapter.setFilterController(this);
        recyclerView.setAdapter(adapter);
        adapter.setOnRVItemClickListener(this);
    }

    private void loadFilters() {
        filters = filterManager.getSupportedFilters();
        // Assumes the manager returns at least one filter, since get(0) on an empty list throws.
        selectedFilter = filters.get(0);
        adapter.setData((List) filters);
    }

    public void initCaptureFilter() {
        StyleFilter styleFilter = CaptureFilterCache.getInstance().getStyleFilter();
        // A null cached filter falls back to the first position; otherwise the position is found
        // through equals via indexOf.
        int position = styleFilter == null ? 0 : filters.indexOf(styleFilter);
        onRVItemClick(null, null, position);

        recyclerView.scrollToPosition(position);
    }

    @OnClick(R.id.filter_random)
    public void onRandomClick(View view) {
        int newPosition;
        Random random = new Random(System.currentTimeMillis());
        // pick a random filter other than the first one and the current selection
        do {
            // nextInt(count - 1) + 1 yields 1 to count - 1, so position 0 is never drawn; with 5
            // items the range is 1 to 4. The loop draws again while the pick equals the current
            // selection.
            newPosition = random.nextInt(adapter.getItemCount() - 1) + 1;
        } while (((StyleFilter) adapter.getItem(newPosition)).equals(selectedFilter));
        onRVItemClick(null, null, newPosition);

        recyclerView.scrollToPosition(newPosition);
    }

    @Override
    public void onRVItemClick(ViewGroup parent, View itemView, int position) {
        // Programmatic callers pass null for parent and itemView; only position is read.
        selectedFilter = (StyleFilter) adapter.getItem(position);
        adapter.notifyDataSetChangedWrapper();
        EventBus.getDefault().post(new OnStyleFilterChangedEvent(selectedFilter));
    }

    @Override
    public StyleFilter getSelectedStyleFilter() {
        return selectedFilter;
    }

    public void setSelectedStyleFilter(StyleFilter filter) {
        selectedFilter = filter;
        adapter.notifyDataSetChangedWrapper();
    }

    /**
     * Carries the newly selected filter and is posted by onRVItemClick to any EventBus
     * subscribers.
     */
    public static class OnStyleFilterChangedEvent {
        private StyleFilter styleFilter;

        public OnStyleFilterChangedEvent(StyleFilter styleFilter) {
            this.styleFilter = styleFilter;
        }

        public StyleFilter getStyleFilter() {
            return styleFilter;
        }
    }
}
