/*
 * Connects a ShareAlbumGalleryFrame to its layout. bind finds each required view by id and stores
 * five of them in the target's fields, keeping selectDirView as an uncast View. It attaches
 * debouncing click listeners that call hideSelectDirView, selectDir, onBackButtonClick and
 * onDoneButtonClick. unbind nulls only the stored fields.
 */
package com.melsatra.honor360.ui.gallery;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.melsatra.honor360.R;

public class ShareAlbumGalleryFrame$$ViewBinder<T extends com.melsatra.honor360.ui.gallery.ShareAlbumGalleryFrame> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.shareAlbum_title, "field 'titleTextView'");
        target.titleTextView = finder.castView(view, R.id.shareAlbum_title, "field 'titleTextView'");
        view = finder.findRequiredView(source, R.id.selectDirView, "field 'selectDirView' and method 'hideSelectDirView'");
        // There is no castView because the field is declared as View, so any view type at this id
        // is accepted.
        target.selectDirView = view;
        // Taps that land on this overlay container itself hide the directory chooser.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.hideSelectDirView(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.selectDirRecyclerView, "field 'selectDirRecyclerView'");
        target.selectDirRecyclerView = finder.castView(view, R.id.selectDirRecyclerView, "field 'selectDirRecyclerView'");
        view = finder.findRequiredView(source, R.id.selectedDirTextView, "field 'selectedDirTextView' and method 'selectDir'");
        target.selectedDirTextView = finder.castView(view, R.id.selectedDirTextView, "field 'selectedDirTextView'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.selectDir(p0);
            }
        });
        // previewButton is only stored; no click handler is attached to it here.
        view = finder.findRequiredView(source, R.id.previewBtn, "field 'previewButton'");
        target.previewButton = finder.castView(view, R.id.previewBtn, "field 'previewButton'");
        // The close and done views are looked up only for their listeners and are kept in no
        // field.
        view = finder.findRequiredView(source, R.id.shareAlbum_close, "method 'onBackButtonClick'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onBackButtonClick(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.shareAlbum_doneBtn, "method 'onDoneButtonClick'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onDoneButtonClick(p0);
            }
        });
    }

    @Override
    public void unbind(T target) {
        // Listeners set in bind remain on the views after these fields are cleared.
        target.titleTextView = null;
        target.selectDirView = null;
        target.selectDirRecyclerView = null;
        target.selectedDirTextView = null;
        target.previewButton = null;
    }
}
