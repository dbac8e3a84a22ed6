/*
 * Connects a login dialog's fields and click handlers to its inflated views. bind finds each view
 * by id, casts it to the field's type and assigns it. For the ok, cancel and close views it also
 * installs a listener that forwards the click to the dialog's handler. unbind clears the seven
 * fields but leaves the listeners on the views.
 */
package com.melsatra.honor360.widget.dialog;

import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.melsatra.honor360.R;

public class LoginDialog$$ViewBinder<T extends LoginDialog> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.titleTextView, "field 'titleTextView'");
        target.titleTextView = finder.castView(view, R.id.titleTextView, "field 'titleTextView'");
        view = finder.findRequiredView(source, R.id.messageTextView, "field 'messageTextView'");
        target.messageTextView = finder.castView(view, R.id.messageTextView, "field 'messageTextView'");
        view = finder.findRequiredView(source, R.id.iconImageView, "field 'iconImageView'");
        target.iconImageView = finder.castView(view, R.id.iconImageView, "field 'iconImageView'");
        // The quoted text names both the field and the handler, so an error for a missing id
        // reports what would have gone unbound.
        view = finder.findRequiredView(source, R.id.okBtn, "field 'okBtn' and method 'onOkButtonClick'");
        target.okBtn = finder.castView(view, R.id.okBtn, "field 'okBtn'");
        // DebouncingOnClickListener ignores further clicks until the main thread has run once
        // more, so a double tap calls onOkButtonClick only once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onOkButtonClick(v);
            }
        });
        view = finder.findRequiredView(source, R.id.cancelBtn, "field 'cancelBtn' and method 'onCancelButtonClick'");
        target.cancelBtn = finder.castView(view, R.id.cancelBtn, "field 'cancelBtn'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onCancelButtonClick(v);
            }
        });
        view = finder.findRequiredView(source, R.id.cb_is_show_tip, "field 'cbIsShowTip'");
        target.cbIsShowTip = finder.castView(view, R.id.cb_is_show_tip, "field 'cbIsShowTip'");
        view = finder.findRequiredView(source, R.id.iv_close, "field 'ivClose' and method 'onCloseClick'");
        target.ivClose = finder.castView(view, R.id.iv_close, "field 'ivClose'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onCloseClick(v);
            }
        });
    }

    @Override
    public void unbind(T target) {
        // Only the field references are cleared; the listeners set in bind still point at the
        // target.
        target.titleTextView = null;
        target.messageTextView = null;
        target.iconImageView = null;
        target.okBtn = null;
        target.cancelBtn = null;
        target.cbIsShowTip = null;
        target.ivClose = null;
    }
}
