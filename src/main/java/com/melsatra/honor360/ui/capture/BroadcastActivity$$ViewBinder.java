/*
 * Binds BroadcastActivity's views by resource ID to its five view fields, and attaches debounced
 * click listeners that call back, changeStartTime, changeEndTime and confirm. The description
 * string given with each lookup names the field or method that needs the view, so a missing view
 * yields a readable error. unbind clears only the five fields and leaves the click listeners on
 * the views.
 */
package com.melsatra.honor360.ui.capture;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.melsatra.honor360.R;

public class BroadcastActivity$$ViewBinder<T extends BroadcastActivity> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        // One local is reused for each lookup, because each view is needed only until it is cast
        // or given a listener.
        View view;
        // findRequiredView fails if the ID is absent from the source, and castView then converts
        // the view to the field's declared type.
        view = finder.findRequiredView(source, R.id.tv_yt_start_time, "field 'tvStartTime'");
        target.tvStartTime = finder.castView(view, R.id.tv_yt_start_time, "field 'tvStartTime'");
        view = finder.findRequiredView(source, R.id.tv_yt_end_time, "field 'tvEndTime'");
        target.tvEndTime = finder.castView(view, R.id.tv_yt_end_time, "field 'tvEndTime'");
        view = finder.findRequiredView(source, R.id.ed_yt_title, "field 'edTitle'");
        target.edTitle = finder.castView(view, R.id.ed_yt_title, "field 'edTitle'");
        view = finder.findRequiredView(source, R.id.ed_yt_describe, "field 'edDescription'");
        target.edDescription = finder.castView(view, R.id.ed_yt_describe, "field 'edDescription'");
        view = finder.findRequiredView(source, R.id.broadcast_header_title, "field 'headerTitle'");
        target.headerTitle = finder.castView(view, R.id.broadcast_header_title, "field 'headerTitle'");
        view = finder.findRequiredView(source, R.id.iv_back, "method 'back'");
        // The debouncing listener drops rapid repeat clicks, so a double tap does not start two
        // actions.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.back();
            }
        });
        view = finder.findRequiredView(source, R.id.rl_yt_start_time, "method 'changeStartTime'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.changeStartTime();
            }
        });
        view = finder.findRequiredView(source, R.id.rl_yt_end_time, "method 'changeEndTime'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.changeEndTime();
            }
        });
        view = finder.findRequiredView(source, R.id.yt_confirm, "method 'confirm'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.confirm();
            }
        });
    }

    @Override
    public void unbind(T target) {
        // Nulling the fields drops the activity's references to its views; BroadcastActivity
        // checks edTitle for null before updating views.
        target.tvStartTime = null;
        target.tvEndTime = null;
        target.edTitle = null;
        target.edDescription = null;
        target.headerTitle = null;
    }
}
