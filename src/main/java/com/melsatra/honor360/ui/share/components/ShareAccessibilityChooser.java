/*
 * A horizontal list of share visibility choices that keeps one choice selected and shows a tick on
 * it. The constructor fills it with the public, friends and self choices. setAccessibilities swaps
 * in a new list and selects position 0 through the same handler a tap uses. The inner adapter
 * reads the outer selectedAccessibility while binding each row, so each change of selection is
 * followed by a refresh to move the tick.
 */
package com.melsatra.honor360.ui.share.components;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import cn.bingoogolapple.androidcommon.adapter.BGAOnRVItemClickListener;
import cn.bingoogolapple.androidcommon.adapter.BGARecyclerViewAdapter;
import cn.bingoogolapple.androidcommon.adapter.BGAViewHolderHelper;

import com.melsatra.honor360.R;
import com.melsatra.honor360.service.share.ShareAccessibility;

import java.util.ArrayList;
import java.util.List;

public class ShareAccessibilityChooser extends RecyclerView implements BGAOnRVItemClickListener {

    /**
     * Read by the adapter on every bind and returned by getSelectedAccessibility; stays null only
     * until the first selection runs.
     */
    private ShareAccessibility selectedAccessibility;
    private MyAdapter adapter;

    public ShareAccessibilityChooser(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initViews();

        // Default value
        List<ShareAccessibility> defaultList = new ArrayList<>();
        defaultList.add(ShareAccessibility.PUBLIC);
        defaultList.add(ShareAccessibility.FRIENDS);
        defaultList.add(ShareAccessibility.SELF);
        // This already selects PUBLIC, the first entry, so a chooser left with the defaults still
        // reports a choice.
        setAccessibilities(defaultList);
    }

    private void initViews() {
        setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
        adapter = new MyAdapter(this);
        setAdapter(adapter);
        adapter.setOnRVItemClickListener(this);
    }

    public void setAccessibilities(List<ShareAccessibility> accessibilities) {
        // The data has to be in place before the selection below, because that handler reads
        // adapter.getItem(0); the list is expected to hold at least one entry.
        adapter.setData(accessibilities);

        // Select the first item by default
        onRVItemClick(null, null, 0);

        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    public ShareAccessibility getSelectedAccessibility() {
        return selectedAccessibility;
    }

    @Override
    public void onRVItemClick(ViewGroup parent, View itemView, int position) {
        // Only position is read, which is why setAccessibilities can pass null for both views; the
        // refresh rebinds every row so the old tick hides and the new one shows.
        selectedAccessibility = adapter.getItem(position);
        adapter.notifyDataSetChangedWrapper();
    }

    private class MyAdapter extends BGARecyclerViewAdapter<ShareAccessibility> {

        public MyAdapter(RecyclerView recyclerView) {
            super(recyclerView, R.layout.view_share_edit_extra_accessibility_item);
        }

        protected void bindItemView(BGAViewHolderHelper helper, int position, ShareAccessibility accessibility) {
            helper.getTextView(R.id.titleTextVIew).setText(accessibility.getTitle());
            // INVISIBLE rather than GONE keeps the tick's space, so a row keeps the same width
            // whether or not it is selected.
            boolean selected = accessibility.equals(selectedAccessibility);
            if(selected){
                helper.getView(R.id.iv_tick).setVisibility(VISIBLE);
            }else{
                helper.getView(R.id.iv_tick).setVisibility(INVISIBLE);
            }
            // Puts the container in the selected state so state-dependent backgrounds can react as
            // well as the tick.
            helper.getView(R.id.container).setSelected(selected);
            helper.getImageView(R.id.iconImageView).setImageResource(accessibility.getIconResId());
        }

        @Override
        protected void fillData(BGAViewHolderHelper helper, int position, ShareAccessibility model) {
            bindItemView(helper, position, model);
        }
    }
}
