/*
 * Connects a ShareToActivity to its layout. bind looks up the list view and stores it in the
 * target's recyclerView field. It then makes clicks on the back and confirm views call back() and
 * confirm(). A view that findRequiredView cannot locate makes binding fail rather than leaving the
 * field null. unbind clears only recyclerView and leaves both click listeners on their views.
 */
package com.melsatra.honor360.ui.capture;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.melsatra.honor360.R;

public class ShareToActivity$$ViewBinder<T extends ShareToActivity> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.list, "field 'recyclerView'");
        target.recyclerView = finder.castView(view, R.id.list, "field 'recyclerView'");
        view = finder.findRequiredView(source, R.id.iv_back, "method 'back'");
        // DebouncingOnClickListener swallows rapid repeated clicks, so a double tap on back calls
        // back() once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.back();
            }
        });
        view = finder.findRequiredView(source, R.id.fb_share_to_confirm, "method 'confirm'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.confirm();
            }
        });
    }

    @Override
    public void unbind(T target) {
        target.recyclerView = null;
    }
}
