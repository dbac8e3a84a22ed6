/*
 * Connects a CaptureThumb to its inflated children. bind stores the thumbnail image view and the
 * sector progress view in the target's fields, and makes a click on the thumbnail call onClick().
 * unbind nulls both fields but leaves the click listener on the image view.
 */
package com.melsatra.honor360.ui.capture.components;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.melsatra.honor360.R;
import com.melsatra.honor360.widget.RoundedImageView;
import com.melsatra.honor360.widget.SectorProgressView;

public class CaptureThumb$$ViewBinder<T extends CaptureThumb> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // The same view lookup serves both the field and the click handler, so one missing
        // thumbnailImageView makes binding fail.
        view = finder.findRequiredView(source, R.id.thumbnailImageView, "field 'thumbnailImageView' and method 'onClick'");
        target.thumbnailImageView = finder.castView(view, R.id.thumbnailImageView, "field 'thumbnailImageView'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick();
            }
        });
        view = finder.findRequiredView(source, R.id.spv, "field 'spv'");
        target.spv = finder.castView(view, R.id.spv, "field 'spv'");
    }

    @Override
    public void unbind(T target) {
        target.thumbnailImageView = null;
        target.spv = null;
    }
}
