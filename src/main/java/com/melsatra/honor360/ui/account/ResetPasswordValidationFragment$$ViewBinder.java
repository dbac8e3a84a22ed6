/*
 * Binds the validation fragment's views by id: the tip text, the password and captcha fields, the
 * resend button, the OK button and the progress spinner. Each of the two buttons gets a debounced
 * click listener, calling onSendButtonClick and onOkButtonClick respectively. unbind nulls all six
 * fields, which is how the fragment's background callbacks detect that the view is gone.
 */
package com.melsatra.honor360.ui.account;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.melsatra.honor360.R;
import com.melsatra.honor360.widget.AccountEditText;
import com.melsatra.honor360.widget.CircularProgress;

public class ResetPasswordValidationFragment$$ViewBinder<T extends ResetPasswordValidationFragment> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(ButterKnife.Finder finder, final T target, Object source) {
        // Each lookup fails with the quoted field description if the id is missing from the
        // layout, and castView checks that the view has the expected type.
        target.tipTextView = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.tipTextView, "field 'tipTextView'"), R.id.tipTextView, "field 'tipTextView'");
        target.passwordEditText = (AccountEditText) finder.castView((View) finder.findRequiredView(source, R.id.passwordEditText, "field 'passwordEditText'"), R.id.passwordEditText, "field 'passwordEditText'");
        target.captchaEditText = (AccountEditText) finder.castView((View) finder.findRequiredView(source, R.id.captchaEditText, "field 'captchaEditText'"), R.id.captchaEditText, "field 'captchaEditText'");
        // The same view is stored as sendButton and wired to the resend handler.
        View view = (View) finder.findRequiredView(source, R.id.sendButton, "field 'sendButton' and method 'onSendButtonClick'");
        target.sendButton = (Button) finder.castView(view, R.id.sendButton, "field 'sendButton'");
        // Debouncing collapses rapid repeat taps into one resend call.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onSendButtonClick(v);
            }
        });
        // view2 is the OK button, bound the same way as the resend button above.
        View view2 = (View) finder.findRequiredView(source, R.id.okButton, "field 'mOkButton' and method 'onOkButtonClick'");
        target.mOkButton = (Button) finder.castView(view2, R.id.okButton, "field 'mOkButton'");
        view2.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onOkButtonClick(v);
            }
        });
        target.mPbRequesting = (CircularProgress) finder.castView((View) finder.findRequiredView(source, R.id.pb_requesting, "field 'mPbRequesting'"), R.id.pb_requesting, "field 'mPbRequesting'");
    }

    @Override
    public void unbind(T target) {
        // The fragment's null checks on sendButton and mOkButton rely on these fields being
        // cleared once the view is destroyed.
        target.tipTextView = null;
        target.passwordEditText = null;
        target.captchaEditText = null;
        target.sendButton = null;
        target.mOkButton = null;
        target.mPbRequesting = null;
    }
}
