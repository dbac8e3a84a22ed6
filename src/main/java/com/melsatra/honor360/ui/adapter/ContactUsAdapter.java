/*
 * Binds ContactItem rows. Each row shows its primary text plus either a value text or an arrow,
 * never both.
 */
package com.melsatra.honor360.ui.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import cn.bingoogolapple.androidcommon.adapter.BGARecyclerViewAdapter;
import cn.bingoogolapple.androidcommon.adapter.BGAViewHolderHelper;

import com.melsatra.honor360.R;
import com.melsatra.honor360.service.setting.contact_items.ContactItem;

public class ContactUsAdapter extends BGARecyclerViewAdapter<Object> {

    public ContactUsAdapter(RecyclerView recyclerView) {
        super(recyclerView, R.layout.view_contact_us_item);
    }

    @Override
    protected void fillData(BGAViewHolderHelper helper, int position, Object model) {
        bindContactItem(helper, position, (ContactItem) model);
    }

    protected void bindContactItem(BGAViewHolderHelper helper, int position, ContactItem item) {
        helper.getTextView(R.id.primaryTextView).setText(item.getPrimaryText());
        // A null value text is taken to mean the row has an arrow instead. The value view is
        // hidden so that no text from an earlier binding stays visible.
        if (null == item.getValueText()) {
            helper.getView(R.id.arrow).setVisibility(View.VISIBLE);
            helper.getView(R.id.valueTextView).setVisibility(View.GONE);
        } else {
            // When a value is present, the arrow is removed from the layout and the value is shown
            // in its place.
            helper.getView(R.id.arrow).setVisibility(View.GONE);
            helper.getView(R.id.valueTextView).setVisibility(View.VISIBLE);
            helper.getTextView(R.id.valueTextView).setText(item.getValueText());
        }
    }
}
