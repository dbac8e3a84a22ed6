/*
 * Binds the share-album screen's views into the activity's fields and wires its click handlers,
 * and clears those fields again on unbind. bind looks up each id in the source with
 * findRequiredView, which fails with the given description if the view is absent. It casts the
 * view to the field's type, and for five ids it installs a DebouncingOnClickListener that forwards
 * the click to a method on the target. unbind resets the thirteen fields to null and leaves the
 * listeners on the views.
 */
package com.melsatra.honor360.ui.share;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.melsatra.honor360.R;
import com.melsatra.honor360.widget.SharePanel;

public class ShareAlbumActivity$$ViewBinder<T extends com.melsatra.honor360.ui.share.ShareAlbumActivity> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        // Reused for each id that needs both a field and a click listener, so the looked-up view
        // is still at hand for setOnClickListener after the cast.
        View view;
        // rootView is a plain View, so it is assigned directly without castView.
        target.rootView = finder.findRequiredView(source, R.id.rootView, "field 'rootView'");
        target.recyclerView = finder.castView(finder.findRequiredView(source, R.id.recyclerView, "field 'recyclerView'"), R.id.recyclerView, "field 'recyclerView'");
        target.uploadToServerCheckBox = finder.castView(finder.findRequiredView(source, R.id.uploadToServerCheckBox, "field 'uploadToServerCheckBox'"), R.id.uploadToServerCheckBox, "field 'uploadToServerCheckBox'");
        target.recommendCheckBox = finder.castView(finder.findRequiredView(source, R.id.recommendCheckBox, "field 'recommendCheckBox'"), R.id.recommendCheckBox, "field 'recommendCheckBox'");
        // The description names both the field and the method, so a failed lookup reports every
        // binding that depends on this id.
        view = finder.findRequiredView(source, R.id.shareBtn, "field 'shareButton' and method 'onShareButtonClick'");
        target.shareButton = finder.castView(view, R.id.shareBtn, "field 'shareButton'");
        // ButterKnife's debouncing listener drops rapid repeat clicks before forwarding to
        // doClick, so a double tap does not open the share panel twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onShareButtonClick(p0);
            }
        });
        target.titleEditText = finder.castView(finder.findRequiredView(source, R.id.titleEditText, "field 'titleEditText'"), R.id.titleEditText, "field 'titleEditText'");
        target.wordLimitTextView = finder.castView(finder.findRequiredView(source, R.id.wordLimitTextView, "field 'wordLimitTextView'"), R.id.wordLimitTextView, "field 'wordLimitTextView'");
        // The header title is clickable too and shares onBackClick with the back button bound
        // below, so tapping either one leads to the exit confirmation.
        view = finder.findRequiredView(source, R.id.headerBar_title, "field 'titleTextView' and method 'onBackClick'");
        target.titleTextView = finder.castView(view, R.id.headerBar_title, "field 'titleTextView'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onBackClick(p0);
            }
        });
        // The music row is both stored and clickable; its clicks open the music picker through
        // onMusicClick.
        view = finder.findRequiredView(source, R.id.rl_music, "field 'rlMusic' and method 'onMusicClick'");
        target.rlMusic = finder.castView(view, R.id.rl_music, "field 'rlMusic'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onMusicClick(p0);
            }
        });
        target.tvMusicName = finder.castView(finder.findRequiredView(source, R.id.tv_music_name, "field 'tvMusicName'"), R.id.tv_music_name, "field 'tvMusicName'");
        target.uploadToServerTextView = finder.castView(finder.findRequiredView(source, R.id.uploadToServerTextView, "field 'uploadToServerTextView'"), R.id.uploadToServerTextView, "field 'uploadToServerTextView'");
        target.recommendTextView = finder.castView(finder.findRequiredView(source, R.id.recommendTextView, "field 'recommendTextView'"), R.id.recommendTextView, "field 'recommendTextView'");
        // castView reports a view of the wrong type under this id with the given description
        // instead of assigning it.
        target.sharePanel = finder.castView(finder.findRequiredView(source, R.id.sharePanel, "field 'sharePanel'"), R.id.sharePanel, "field 'sharePanel'");
        // addPhotoEntry and headerBar_backBtn get no field; only their click handlers are bound.
        view = finder.findRequiredView(source, R.id.addPhotoEntry, "method 'addMoreItems'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.addMoreItems(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.headerBar_backBtn, "method 'onBackClick'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onBackClick(p0);
            }
        });
    }

    @Override
    public void unbind(T target) {
        // Only the field references are cleared; the click listeners set in bind stay attached to
        // the views and still refer to the target.
        target.rootView = null;
        target.recyclerView = null;
        target.uploadToServerCheckBox = null;
        target.recommendCheckBox = null;
        target.shareButton = null;
        target.titleEditText = null;
        target.wordLimitTextView = null;
        target.titleTextView = null;
        target.rlMusic = null;
        target.tvMusicName = null;
        target.uploadToServerTextView = null;
        target.recommendTextView = null;
        target.sharePanel = null;
    }
}
