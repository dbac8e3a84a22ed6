/*
 * Wires LiveDynamicFragment's views and click handlers from an inflated layout. bind looks up each
 * of the five ids in source, casts the view to the field's type and stores it on the target. The
 * expand panel and the arrow also get click listeners that call back into the fragment. unbind
 * clears the same five fields.
 */
package com.melsatra.honor360.ui.capture.components;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.melsatra.honor360.R;

public class LiveDynamicFragment$$ViewBinder<T extends LiveDynamicFragment> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        // findRequiredView fails with the quoted description when the id is absent, so every id
        // used here must exist in the layout.
        target.mCommendList = (RecyclerView) finder.castView((View) finder.findRequiredView(source, R.id.rv_commend_list, "field 'mCommendList'"), R.id.rv_commend_list, "field 'mCommendList'");
        View view;
        view = (View) finder.findRequiredView(source, R.id.rl_expand_ctrl, "field 'mExpandCtrlPanel' and method 'onExpandCtrlPanelClick'");
        target.mExpandCtrlPanel = (RelativeLayout) finder.castView(view, R.id.rl_expand_ctrl, "field 'mExpandCtrlPanel'");
        // DebouncingOnClickListener collapses rapid repeated taps, so a burst of clicks runs the
        // handler once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onExpandCtrlPanelClick();
            }
        });
        view = (View) finder.findRequiredView(source, R.id.iv_expand_arrow, "field 'mExpandArrow' and method 'onExpandArrowClick'");
        target.mExpandArrow = (ImageView) finder.castView(view, R.id.iv_expand_arrow, "field 'mExpandArrow'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onExpandArrowClick();
            }
        });
        target.mExpandTv = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.tv_expand_text, "field 'mExpandTv'"), R.id.tv_expand_text, "field 'mExpandTv'");
        target.mLikeAnimator = (LiveReactionAnimator) finder.castView((View) finder.findRequiredView(source, R.id.ll_likeAnimator, "field 'mLikeAnimator'"), R.id.ll_likeAnimator, "field 'mLikeAnimator'");
    }

    @Override
    public void unbind(T target) {
        // Dropping these references lets the views be released once nothing else holds them; the
        // click listeners stay on the views themselves.
        target.mCommendList = null;
        target.mExpandCtrlPanel = null;
        target.mExpandArrow = null;
        target.mExpandTv = null;
        target.mLikeAnimator = null;
    }
}
