package com.melsatra.honor360.ui.account;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.melsatra.honor360.R;

public class UserShareActivity$$ViewBinder<T extends UserShareActivity> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // The view id refreshView is stored in the field refreshLayout; the descriptions quote the
        // field names.
        view = finder.findRequiredView(source, R.id.refreshView, "field 'refreshLayout'");
        target.refreshLayout = finder.castView(view, R.id.refreshView, "field 'refreshLayout'");
        view = finder.findRequiredView(source, R.id.recyclerView, "field 'recyclerView'");
        target.recyclerView = finder.castView(view, R.id.recyclerView, "field 'recyclerView'");
        view = finder.findRequiredView(source, R.id.rl_bg, "field 'mRlBg'");
        target.mRlBg = finder.castView(view, R.id.rl_bg, "field 'mRlBg'");
        view = finder.findRequiredView(source, R.id.iv_bg_icon, "field 'mIvBgIcon'");
        target.mIvBgIcon = finder.castView(view, R.id.iv_bg_icon, "field 'mIvBgIcon'");
        view = finder.findRequiredView(source, R.id.tv_title, "field 'mTvTitle'");
        target.mTvTitle = finder.castView(view, R.id.tv_title, "field 'mTvTitle'");
        view = finder.findRequiredView(source, R.id.headerBar, "field 'mHeaderBar'");
        target.mHeaderBar = finder.castView(view, R.id.headerBar, "field 'mHeaderBar'");
        view = finder.findRequiredView(source, R.id.rl_recommended_tip, "field 'rlRecommendedTip'");
        target.rlRecommendedTip = finder.castView(view, R.id.rl_recommended_tip, "field 'rlRecommendedTip'");
        view = finder.findRequiredView(source, R.id.iv_blingbling_tip, "field 'ivBlingblingTip'");
        target.ivBlingblingTip = finder.castView(view, R.id.iv_blingbling_tip, "field 'ivBlingblingTip'");
        view = finder.findRequiredView(source, R.id.tv_recommend_tip, "field 'tvRecommendTip'");
        target.tvRecommendTip = finder.castView(view, R.id.tv_recommend_tip, "field 'tvRecommendTip'");
        // btn_i_know has no field; it is looked up only to attach the click handler.
        view = finder.findRequiredView(source, R.id.btn_i_know, "method 'onIKnowClick'");
        // The debouncing listener drops taps that arrive before the current one is handled, so a
        // rapid double tap runs onIKnowClick once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onIKnowClick(clicked);
            }
        });
    }

    @Override
    public void unbind(T target) {
        // Only fields are cleared; the listener stays on the button view.
        target.refreshLayout = null;
        target.recyclerView = null;
        target.mRlBg = null;
        target.mIvBgIcon = null;
        target.mTvTitle = null;
        target.mHeaderBar = null;
        target.rlRecommendedTip = null;
        target.ivBlingblingTip = null;
        target.tvRecommendTip = null;
    }
}
