/*
 * Connects a LiveYTFragment to the views of its layout. bind looks up each required view by id in
 * source, casts it into the matching field of target, and attaches click handlers that forward to
 * the fragment's onClick, delete, edit, share and gotoCreate methods. unbind clears the same ten
 * view fields, so bind must run before any of them is read and they are null again afterwards.
 */
package com.melsatra.honor360.ui.capture;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.melsatra.honor360.R;

public class LiveYTFragment$$ViewBinder<T extends LiveYTFragment> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        // view is reused for every lookup. findRequiredView throws when the id is not in source,
        // and the description string names the field or method that needed it, so a layout without
        // one of these ids fails at bind time rather than later.
        View view;
        view = (View) finder.findRequiredView(source, R.id.tv_yt_account, "field 'tvYtAccount' and method 'onClick'");
        target.tvYtAccount = (TextView) finder.castView(view, R.id.tv_yt_account, "field 'tvYtAccount'");
        // DebouncingOnClickListener ignores a click that arrives before the previous debounced
        // click has finished being handled, across all such listeners, so a quick double tap
        // reaches the fragment only once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        // The row and its account text both call the same onClick, which treats the two ids alike
        // and opens the account picker.
        view = (View) finder.findRequiredView(source, R.id.rl_yt_account, "field 'rlYtAccount' and method 'onClick'");
        target.rlYtAccount = (RelativeLayout) finder.castView(view, R.id.rl_yt_account, "field 'rlYtAccount'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = (View) finder.findRequiredView(source, R.id.fl_yt_live_broadcasts_group, "field 'broadcastLayout'");
        target.broadcastLayout = (FrameLayout) finder.castView(view, R.id.fl_yt_live_broadcasts_group, "field 'broadcastLayout'");
        view = (View) finder.findRequiredView(source, R.id.broadcast_empty, "field 'emptyLayout'");
        target.emptyLayout = (LinearLayout) finder.castView(view, R.id.broadcast_empty, "field 'emptyLayout'");
        view = (View) finder.findRequiredView(source, R.id.live_youtube_loading, "field 'loadingLayout'");
        target.loadingLayout = (LinearLayout) finder.castView(view, R.id.live_youtube_loading, "field 'loadingLayout'");
        view = (View) finder.findRequiredView(source, R.id.fl_yt_live_content, "field 'llBroadcastContent'");
        target.llBroadcastContent = (FrameLayout) finder.castView(view, R.id.fl_yt_live_content, "field 'llBroadcastContent'");
        view = (View) finder.findRequiredView(source, R.id.list, "field 'recyclerView'");
        target.recyclerView = (RecyclerView) finder.castView(view, R.id.list, "field 'recyclerView'");
        // The delete, edit and share buttons are stored as fields so that the fragment can enable
        // or disable them, and they also forward clicks to methods that take no view argument.
        view = (View) finder.findRequiredView(source, R.id.btn_delete, "field 'btnDelelte' and method 'delete'");
        target.btnDelelte = (ImageButton) finder.castView(view, R.id.btn_delete, "field 'btnDelelte'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.delete();
            }
        });
        view = (View) finder.findRequiredView(source, R.id.btn_edit, "field 'btnEdit' and method 'edit'");
        target.btnEdit = (ImageButton) finder.castView(view, R.id.btn_edit, "field 'btnEdit'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.edit();
            }
        });
        view = (View) finder.findRequiredView(source, R.id.btn_share, "field 'btnShare' and method 'share'");
        target.btnShare = (ImageButton) finder.castView(view, R.id.btn_share, "field 'btnShare'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.share();
            }
        });
        // Only a listener is attached here; the create button has no field on the fragment, so
        // unbind has nothing to clear for it.
        view = (View) finder.findRequiredView(source, R.id.btn_create_broadcast, "method 'gotoCreate'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.gotoCreate();
            }
        });
    }

    @Override
    public void unbind(T target) {
        target.tvYtAccount = null;
        target.rlYtAccount = null;
        target.broadcastLayout = null;
        target.emptyLayout = null;
        target.loadingLayout = null;
        target.llBroadcastContent = null;
        target.recyclerView = null;
        target.btnDelelte = null;
        target.btnEdit = null;
        target.btnShare = null;
    }
}
