/*
 * Binds the signup screen's account field, password field, OK button and progress spinner into the
 * activity's fields. It also routes taps on the OK button to the activity's doSignup method.
 * unbind clears those four fields again.
 */
package com.melsatra.honor360.ui.account;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.melsatra.honor360.R;

public class SignupWithCloudActivity$$ViewBinder<T extends SignupWithCloudActivity> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // findRequiredView throws when the id is absent from the layout, and the quoted text names
        // the field in that error, so a missing view fails here rather than leaving a null field.
        view = finder.findRequiredView(source, R.id.accountEditText, "field 'accountEditText'");
        target.accountEditText = finder.castView(view, R.id.accountEditText, "field 'accountEditText'");
        view = finder.findRequiredView(source, R.id.passwordEditText, "field 'passwordEditText'");
        target.passwordEditText = finder.castView(view, R.id.passwordEditText, "field 'passwordEditText'");
        // One lookup of okButton serves both the mOkButton field and the click handler below,
        // which is why its description names both.
        view = finder.findRequiredView(source, R.id.okButton, "field 'mOkButton' and method 'doSignup'");
        target.mOkButton = finder.castView(view, R.id.okButton, "field 'mOkButton'");
        // ButterKnife's debouncing listener ignores further taps that arrive before the current
        // click has been handled, so a quick double tap gives one doSignup call.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.doSignup(clicked);
            }
        });
        view = finder.findRequiredView(source, R.id.pb_requesting, "field 'mPbRequesting'");
        target.mPbRequesting = finder.castView(view, R.id.pb_requesting, "field 'mPbRequesting'");

    }

    @Override
    public void unbind(T target) {
        // Only the fields are nulled; the click listener set in bind stays attached to the button
        // view.
        target.accountEditText = null;
        target.passwordEditText = null;
        target.mOkButton = null;
        target.mPbRequesting = null;
    }
}
