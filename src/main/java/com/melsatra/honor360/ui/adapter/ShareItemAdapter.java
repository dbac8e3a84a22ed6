/*
 * Shows each share target as a row with its name and an icon that Glide loads from the target's
 * icon resource. fillData only delegates to bindTarget, so a subclass can change the row by
 * overriding that one method.
 */
package com.melsatra.honor360.ui.adapter;

import android.support.v7.widget.RecyclerView;

import cn.bingoogolapple.androidcommon.adapter.BGARecyclerViewAdapter;
import cn.bingoogolapple.androidcommon.adapter.BGAViewHolderHelper;

import com.melsatra.honor360.R;
import com.melsatra.honor360.service.share.target.ShareTarget;
import com.bumptech.glide.Glide;

public class ShareItemAdapter extends BGARecyclerViewAdapter<ShareTarget> {

    public ShareItemAdapter(RecyclerView recyclerView) {
        super(recyclerView, R.layout.view_share_item);
    }

    @Override
    protected void fillData(BGAViewHolderHelper helper, int position, ShareTarget model) {
        bindTarget(helper, position, model);
    }

    protected void bindTarget(BGAViewHolderHelper helper, int position, ShareTarget shareTarget) {
        helper.getTextView(R.id.nameTextView).setText(shareTarget.getName());

        Glide.with(mContext)
                .load(shareTarget.getIconRes())
                .into(helper.getImageView(R.id.iconImageView));
    }
}
