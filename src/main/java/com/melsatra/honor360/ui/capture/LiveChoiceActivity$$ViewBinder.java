/*
 * Connects the views of a LiveChoiceActivity layout to its fields and its click handler. bind
 * looks up each view by id in source, casts it to the type of the matching target field, and wires
 * the back button and the confirm text to the activity's onClick. unbind clears the same six
 * fields so the activity no longer holds the views after teardown.
 */
package com.melsatra.honor360.ui.capture;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.melsatra.honor360.R;

public class LiveChoiceActivity$$ViewBinder<T extends LiveChoiceActivity> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // findRequiredView fails with the quoted description when the id is not in source, so all
        // six of these views must exist in the layout.
        view = finder.findRequiredView(source, R.id.live_tab, "field 'liveTab'");
        target.liveTab = finder.castView(view, R.id.live_tab, "field 'liveTab'");
        view = finder.findRequiredView(source, R.id.live_vp, "field 'liveVp'");
        target.liveVp = finder.castView(view, R.id.live_vp, "field 'liveVp'");
        view = finder.findRequiredView(source, R.id.live_fl, "field 'liveFl'");
        target.liveFl = finder.castView(view, R.id.live_fl, "field 'liveFl'");
        view = finder.findRequiredView(source, R.id.iv_back, "field 'ivBack' and method 'onClick'");
        target.ivBack = finder.castView(view, R.id.iv_back, "field 'ivBack'");
        // DebouncingOnClickListener drops rapid repeat clicks; both buttons share target.onClick,
        // which tells them apart by view id.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onClick(clickedView);
            }
        });
        view = finder.findRequiredView(source, R.id.live_sure, "field 'liveSure' and method 'onClick'");
        target.liveSure = finder.castView(view, R.id.live_sure, "field 'liveSure'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onClick(clickedView);
            }
        });
        view = finder.findRequiredView(source, R.id.live_title, "field 'liveTitle'");
        target.liveTitle = finder.castView(view, R.id.live_title, "field 'liveTitle'");
    }

    @Override
    public void unbind(T target) {
        target.liveTab = null;
        target.liveVp = null;
        target.liveFl = null;
        target.ivBack = null;
        target.liveSure = null;
        target.liveTitle = null;
    }
}
