/*
 * Binds InstaToast's four views by id and wires the operation and close buttons to doOperation and
 * doClose through debounced click listeners; unbind clears the fields again.
 */
package com.melsatra.honor360.widget.toast;

import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.melsatra.honor360.R;

public class InstaToast$$ViewBinder<T extends InstaToast> implements ButterKnife.ViewBinder<T> {

    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // Each lookup is required, so an id missing from the layout makes binding fail; the quoted
        // text names the field in that error.
        view = finder.findRequiredView(source, R.id.contentTextView, "field 'contentTextView'");
        target.contentTextView = finder.castView(view, R.id.contentTextView, "field 'contentTextView'");
        view = finder.findRequiredView(source, R.id.operationTextView, "field 'operationTextView' and method 'doOperation'");
        target.operationTextView = finder.castView(view, R.id.operationTextView, "field 'operationTextView'");
        // A debounced listener drops repeated clicks that arrive together, so the operation action
        // is not run twice for one double tap.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(
                    View p0
            ) {
                target.doOperation(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.bgView, "field 'bgView'");
        target.bgView = view;
        view = finder.findRequiredView(source, R.id.closeBtn, "field 'closeButton' and method 'doClose'");
        target.closeButton = finder.castView(view, R.id.closeBtn, "field 'closeButton'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(
                    View p0
            ) {
                target.doClose(p0);
            }
        });
    }

    @Override
    public void unbind(T target) {
        // Only the fields are cleared; the click listeners stay attached to the views.
        target.contentTextView = null;
        target.operationTextView = null;
        target.bgView = null;
        target.closeButton = null;
    }
}
