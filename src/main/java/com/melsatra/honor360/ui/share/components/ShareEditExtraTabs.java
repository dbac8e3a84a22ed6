/*
 * A tab strip of extra share options above a group of panels, where only the panel for the
 * selected tab is shown. A tab tap, or setExtras picking the first tab, stores selectedExtra,
 * refreshes the tab colours and runs updatePanels. That method hides every child of extraPanels
 * and then shows the description box or the visibility chooser; showing the chooser also posts a
 * CheckAccessibilityEvent on the default EventBus. setShareAccessibilityData puts one entry per
 * friend list after the chooser's three fixed choices, and the description and chosen visibility
 * are read back through the getters.
 */
package com.melsatra.honor360.ui.share.components;

import android.app.Activity;
import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import cn.bingoogolapple.androidcommon.adapter.BGAOnRVItemClickListener;
import cn.bingoogolapple.androidcommon.adapter.BGARecyclerViewAdapter;
import cn.bingoogolapple.androidcommon.adapter.BGAViewHolderHelper;

import com.melsatra.honor360.R;
import com.melsatra.honor360.app.AirApplication;
import com.melsatra.honor360.event.CheckAccessibilityEvent;
import com.melsatra.honor360.model.fb.FriendList;
import com.melsatra.honor360.service.share.ShareAccessibility;
import com.melsatra.honor360.service.share.ShareEditExtra;
import com.melsatra.honor360.ui.base.LayoutId;
import com.melsatra.honor360.ui.base.LayoutInjector;
import com.melsatra.honor360.util.UIKit;
import com.melsatra.honor360.util.Utils;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * Invoking {@link #setExtras(List)} is required, or won't work
 */
@LayoutId(R.layout.widget_share_edit_extra_tabs)
public class ShareEditExtraTabs extends LinearLayout implements BGAOnRVItemClickListener {

    @Bind(R.id.recyclerView)
    RecyclerView recyclerView;

    @Bind(R.id.extraPanels)
    ViewGroup extraPanels;

    @Bind(R.id.extraDescription)
    EditText descriptionEditText;

    @Bind(R.id.extraAccessibility)
    ShareAccessibilityChooser accessibilityRecyclerView;

    private MyAdapter adapter;
    private ShareEditExtra selectedExtra;

    public ShareEditExtraTabs(Context context, AttributeSet attrs) {
        super(context, attrs);
        // ButterKnife.bind needs every bound id to be present, so it runs after the layout
        // injection and before anything touches the bound fields.
        LayoutInjector.injectView(this);
        ButterKnife.bind(this);
        initRecyclerView();
        // No extras are set yet, so selectedExtra is null here and this call only hides every
        // panel.
        updatePanels();
    }

    private void initRecyclerView() {
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
        adapter = new MyAdapter(recyclerView);
        recyclerView.setAdapter(adapter);
        adapter.setOnRVItemClickListener(this);
    }

    public String getDescription() {
        return descriptionEditText.getText().toString();
    }

    public ShareAccessibility getAccessibility() {
        return accessibilityRecyclerView.getSelectedAccessibility();
    }

    public void setExtras(List<ShareEditExtra> extras) {
        adapter.setData(extras);
        // Selects the first tab; with an empty list the handler sets selectedExtra to null, so all
        // panels stay hidden.
        onRVItemClick(null, null, 0);
    }

    public void setShareAccessibilityData(List<FriendList> data) {
        // 简单的数据适配
        List<ShareAccessibility> accessibilities = new ArrayList<>();
        accessibilities.add(ShareAccessibility.PUBLIC);
        accessibilities.add(ShareAccessibility.FRIENDS);
        accessibilities.add(ShareAccessibility.SELF);
        // The third argument is i + 3, so the first friend list gets 3 and the second gets 4,
        // following the three fixed entries.
        for (int i = 0; i < data.size(); i++) {
            accessibilities.add(new ShareAccessibility(data.get(i).getName(), R.mipmap.ic_open_4, i + 3, data.get(i)));
        }

        // This replaces the chooser's list and reselects its first entry, PUBLIC, so any earlier
        // choice there is lost.
        accessibilityRecyclerView.setAccessibilities(accessibilities);
    }

    @Override
    public void onRVItemClick(ViewGroup parent, View itemView, int position) {
        // The count check keeps getItem from being called on an empty list, which setExtras with
        // no extras would cause.
        selectedExtra = adapter.getItemCount() == 0 ? null : adapter.getItem(position);
        adapter.notifyDataSetChangedWrapper();

        // Panels are shown again after each selection so they match the highlighted tab.
        updatePanels();
    }

    private class MyAdapter extends BGARecyclerViewAdapter<ShareEditExtra> {

        public MyAdapter(RecyclerView recyclerView) {
            super(recyclerView, R.layout.view_share_edit_extra_tabs_item);
        }

        private int calculateItemWidth() {
            int itemWidth;
            int itemCount = getItemCount();
            // mContext has to be an Activity for this cast to work.
            int displayWidth = ((Activity) mContext).getWindowManager().getDefaultDisplay().getWidth();
            // The screen is split evenly between tabs: a 1080 px wide display with 3 extras gives
            // tabs 360 px wide; no items gives 0.
            itemWidth = itemCount > 0 ? (displayWidth / getItemCount()) : 0;
            return itemWidth;
        }

        protected void bindItemView(BGAViewHolderHelper helper, int position, ShareEditExtra extra) {
            // 均分
            View convertView = helper.getConvertView();
            ViewGroup.LayoutParams layoutParams = convertView.getLayoutParams();
            // Set on every bind so the widths follow the current number of items.
            layoutParams.width = calculateItemWidth();
            convertView.setLayoutParams(layoutParams);

            TextView titleTextView = helper.getTextView(R.id.titleTextView);
            // A lone tab is vertically centred and indented 14dp, converted to pixels, from its
            // left edge.
            if (getItemCount() == 1) {
                titleTextView.setGravity(Gravity.CENTER_VERTICAL);
                RelativeLayout.LayoutParams relParam = (RelativeLayout.LayoutParams) titleTextView.getLayoutParams();
                relParam.leftMargin = Utils.dip2px(AirApplication.getInstance(), 14f);
                titleTextView.setLayoutParams(relParam);
            }
            titleTextView.setText(extra.getTitle());

            // Selection is shown only by the title background colour, because the selection line
            // is hidden for every tab below.
            boolean selected = extra.equals(selectedExtra);
            if (selected) {
                titleTextView.setBackgroundColor(AirApplication.getInstance().getResources().getColor(R.color.tab_selected_bg));
            } else {
                titleTextView.setBackgroundColor(AirApplication.getInstance().getResources().getColor(R.color.tab_unselected_bg));
            }
            UIKit.setVisibleOrInvisible(helper.getView(R.id.selection_line), false);
        }

        @Override
        protected void fillData(BGAViewHolderHelper helper, int position, ShareEditExtra model) {
            bindItemView(helper, position, model);
        }
    }

    private void updatePanels() {
        // Hide all first
        int count = extraPanels.getChildCount();
        for (int i = 0; i < count; i++) {
            extraPanels.getChildAt(i).setVisibility(GONE);
        }

        // Null when no extras were given; every panel then stays hidden.
        if (selectedExtra != null) {
            // Show selected one
            switch (selectedExtra) {
                // Any other ShareEditExtra value leaves every panel hidden.
                case Description:
                    descriptionEditText.setVisibility(VISIBLE);
                    break;
                case Accessibility:
                    accessibilityRecyclerView.setVisibility(VISIBLE);
                    // Posted each time the accessibility tab becomes selected, including when
                    // setExtras selects it as the first tab.
                    EventBus.getDefault().post(new CheckAccessibilityEvent());
            }
        }
    }
}
