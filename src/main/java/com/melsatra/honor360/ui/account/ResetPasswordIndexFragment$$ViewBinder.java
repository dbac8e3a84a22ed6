/*
 * Binds the reset index fragment's views by id: the email field, the OK button and the progress
 * spinner. A debounced click on the OK button is routed to onOkButtonClick. unbind nulls the same
 * three fields, and the fragment's request callbacks check for that before touching the button.
 */
package com.melsatra.honor360.ui.account;

import android.view.View;
import android.widget.Button;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.melsatra.honor360.R;
import com.melsatra.honor360.widget.AccountEditText;
import com.melsatra.honor360.widget.CircularProgress;

public class ResetPasswordIndexFragment$$ViewBinder<T extends ResetPasswordIndexFragment> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        // findRequiredView fails with the quoted field description if the id is missing from the
        // layout, and castView checks the view type.
        target.emailEditText = (AccountEditText) finder.castView((View) finder.findRequiredView(source, R.id.emailEditText, "field 'emailEditText'"), R.id.emailEditText, "field 'emailEditText'");
        View view = (View) finder.findRequiredView(source, R.id.okButton, "field 'mOkButton' and method 'onOkButtonClick'");
        target.mOkButton = (Button) finder.castView(view, R.id.okButton, "field 'mOkButton'");
        // Debounced so that a quick second tap does not start a second captcha request.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onOkButtonClick(v);
            }
        });
        target.mPbRequesting = (CircularProgress) finder.castView((View) finder.findRequiredView(source, R.id.pb_requesting, "field 'mPbRequesting'"), R.id.pb_requesting, "field 'mPbRequesting'");
    }

    @Override
    public void unbind(T target) {
        target.emailEditText = null;
        target.mOkButton = null;
        target.mPbRequesting = null;
    }
}
