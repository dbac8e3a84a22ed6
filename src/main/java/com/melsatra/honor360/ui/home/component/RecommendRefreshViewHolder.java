package com.melsatra.honor360.ui.home.component;

import android.content.Context;

import com.melsatra.honor360.R;

import cn.bingoogolapple.refreshlayout.BGANormalRefreshViewHolder;

/**
 * Pull-down header of the daily recommend list, with the texts in the app's language.
 */
public class RecommendRefreshViewHolder extends BGANormalRefreshViewHolder {

    public RecommendRefreshViewHolder(Context context, boolean isLoadingMoreEnabled) {
        super(context, isLoadingMoreEnabled);
        // The library's own texts are fixed Chinese ones.
        setPullDownRefreshText(context.getString(R.string.refresh_pull_down));
        setReleaseRefreshText(context.getString(R.string.refresh_release));
        setRefreshingText(context.getString(R.string.loading));
        setLoadingMoreText(context.getString(R.string.loading));
    }

}
