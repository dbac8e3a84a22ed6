/*
 * Connects a MultiSelectGalleryFrame to its inflated layout. bind looks up each required view by
 * id in source and casts it into the matching field of target. For share, delete, select-all and
 * close it also attaches a debouncing click listener that calls the target's handler. unbind nulls
 * those fields again. bind must run before the target reads any of these fields, and
 * findRequiredView throws, naming the given description, when an id is missing from the layout.
 */
package com.melsatra.honor360.ui.gallery;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.melsatra.honor360.R;

public class MultiSelectGalleryFrame$$ViewBinder<T extends com.melsatra.honor360.ui.gallery.MultiSelectGalleryFrame> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.multiSelect_title, "field 'titleTextView'");
        target.titleTextView = finder.castView(view, R.id.multiSelect_title, "field 'titleTextView'");
        view = finder.findRequiredView(source, R.id.tv_share, "field 'shareTextView'");
        target.shareTextView = finder.castView(view, R.id.tv_share, "field 'shareTextView'");
        // The same view object is stored in shareBtn and given the listener, so the whole
        // LinearLayout container, not only its icon or text child, receives the tap.
        view = finder.findRequiredView(source, R.id.shareBtn, "field 'shareBtn' and method 'onShareBtnClick'");
        target.shareBtn = finder.castView(view, R.id.shareBtn, "field 'shareBtn'");
        // DebouncingOnClickListener ignores repeat clicks that arrive before the main thread
        // re-enables it, so a fast double tap reaches onShareBtnClick once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onShareBtnClick(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.iv_share, "field 'ivShareBtn'");
        target.ivShareBtn = finder.castView(view, R.id.iv_share, "field 'ivShareBtn'");
        view = finder.findRequiredView(source, R.id.deleteBtn, "field 'deleteBtn' and method 'onDeleteBtnClick'");
        target.deleteBtn = finder.castView(view, R.id.deleteBtn, "field 'deleteBtn'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onDeleteBtnClick(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.iv_delete, "field 'ivDelete'");
        target.ivDelete = finder.castView(view, R.id.iv_delete, "field 'ivDelete'");
        view = finder.findRequiredView(source, R.id.tv_delete, "field 'tvDeltete'");
        target.tvDeltete = finder.castView(view, R.id.tv_delete, "field 'tvDeltete'");
        view = finder.findRequiredView(source, R.id.multiSelect_allBtn, "field 'multiSelectAllBtn' and method 'onAllBtnClick'");
        target.multiSelectAllBtn = finder.castView(view, R.id.multiSelect_allBtn, "field 'multiSelectAllBtn'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onAllBtnClick(p0);
            }
        });
        // The close view is looked up only to attach its listener and is kept in no field, so
        // unbind has nothing to clear for it.
        view = finder.findRequiredView(source, R.id.multiSelect_close, "method 'onCloseClick'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onCloseClick(p0);
            }
        });
    }

    @Override
    public void unbind(T target) {
        // Only the fields are cleared; the listeners set in bind stay on the views and still hold
        // target.
        target.titleTextView = null;
        target.shareTextView = null;
        target.shareBtn = null;
        target.ivShareBtn = null;
        target.deleteBtn = null;
        target.ivDelete = null;
        target.tvDeltete = null;
        target.multiSelectAllBtn = null;
    }
}
