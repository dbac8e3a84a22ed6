/*
 * Connects a SignoutDialog to its layout through ButterKnife's ViewBinder contract. bind looks up
 * each required view in source, stores the title and message views in the target's fields, and
 * attaches debouncing listeners that pass ok and cancel taps to the target's handlers. unbind
 * clears only the two view fields.
 */
package com.melsatra.honor360.widget.dialog;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.melsatra.honor360.R;

public class SignoutDialog$$ViewBinder<T extends SignoutDialog> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // findRequiredView fails with the quoted description when the layout lacks the id, so any
        // renamed id must be changed here and in the layout together.
        view = finder.findRequiredView(source, R.id.titleTextView, "field 'titleTextView'");
        target.titleTextView = finder.castView(view, R.id.titleTextView, "field 'titleTextView'");
        view = finder.findRequiredView(source, R.id.messageTextView, "field 'messageTextView'");
        target.messageTextView = finder.castView(view, R.id.messageTextView, "field 'messageTextView'");
        view = finder.findRequiredView(source, R.id.okBtn, "method 'onOkButtonClick'");
        // The debouncing listener drops repeat taps that arrive in quick succession, so a double
        // tap calls onOkButtonClick once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onOkButtonClick(v);
            }
        });
        view = finder.findRequiredView(source, R.id.cancelBtn, "method 'onCancelButtonClick'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onCancelButtonClick(v);
            }
        });
    }

    @Override
    public void unbind(T target) {
        // The click listeners stay attached to the views; only the field references are released.
        target.titleTextView = null;
        target.messageTextView = null;
    }
}
