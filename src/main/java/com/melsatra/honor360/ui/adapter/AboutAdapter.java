/*
 * Binds AboutItem models into rows of the view_about_item layout; the BGA adapter base calls
 * fillData for each visible position. Each row shows a primary text and a value text, an arrow
 * when the item reports an action, and a tip line only when the item has one.
 */
package com.melsatra.honor360.ui.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import cn.bingoogolapple.androidcommon.adapter.BGARecyclerViewAdapter;
import cn.bingoogolapple.androidcommon.adapter.BGAViewHolderHelper;

import com.melsatra.honor360.R;
import com.melsatra.honor360.service.setting.about_items.AboutItem;

public class AboutAdapter extends BGARecyclerViewAdapter<Object> {

    public AboutAdapter(RecyclerView recyclerView) {
        super(recyclerView, R.layout.view_about_item);
    }

    @Override
    protected void fillData(BGAViewHolderHelper helper, int position, Object model) {
        bindAboutItem(helper, position, (AboutItem) model);
    }

    /**
     * Recycled rows keep their old state, so every branch sets visibility explicitly. The arrow
     * uses INVISIBLE rather than GONE, so it keeps its space in the row even when there is no
     * action.
     */
    protected void bindAboutItem(BGAViewHolderHelper helper, int position, AboutItem item) {
        helper.getTextView(R.id.primaryTextView).setText(item.getPrimaryText());
        helper.getTextView(R.id.valueTextView).setText(item.getValueText());
        if (item.showHasAction()) {
            helper.getView(R.id.arrow).setVisibility(View.VISIBLE);
        } else {
            helper.getView(R.id.arrow).setVisibility(View.INVISIBLE);
        }
        // A null tip hides the tip view entirely, so no tip text from an earlier binding is left
        // showing.
        if (item.getTip() == null) {
            helper.getTextView(R.id.tipTextView).setVisibility(View.GONE);
        } else {
            helper.getTextView(R.id.tipTextView).setText(item.getTip());
            helper.getTextView(R.id.tipTextView).setVisibility(View.VISIBLE);
        }
    }
}
