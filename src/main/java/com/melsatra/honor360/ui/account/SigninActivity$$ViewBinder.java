/*
 * Connects SigninActivity to its layout for Butter Knife. bind looks up each view by id, casts it
 * into the activity's fields, and attaches click listeners that forward to the activity's
 * handlers. unbind clears the fields again. The description strings only label the error raised
 * when a required view is absent from the layout.
 */
package com.melsatra.honor360.ui.account;

import android.view.View;

import butterknife.ButterKnife;

import com.melsatra.honor360.R;

public class SigninActivity$$ViewBinder<T extends SigninActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.accountEditText, "field 'accountEditText'");
    target.accountEditText = finder.castView(view, R.id.accountEditText, "field 'accountEditText'");
    view = finder.findRequiredView(source, R.id.passwordEditText, "field 'passwordEditText'");
    target.passwordEditText = finder.castView(view, R.id.passwordEditText, "field 'passwordEditText'");
    // The ok button is stored in mOkButton and is also wired to doSignin.
    // DebouncingOnClickListener drops repeat clicks that arrive in quick succession.
    view = finder.findRequiredView(source, R.id.okButton, "field 'mOkButton' and method 'doSignin'");
    target.mOkButton = finder.castView(view, R.id.okButton, "field 'mOkButton'");
    view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.doSignin(clickedView);
      }
    });
    view = finder.findRequiredView(source, R.id.pb_requesting, "field 'mPbRequesting'");
    target.mPbRequesting = finder.castView(view, R.id.pb_requesting, "field 'mPbRequesting'");
    // The reset-password and sign-up links are not stored in fields; they only get click
    // listeners.
    view = finder.findRequiredView(source, R.id.resetPasswordEntry, "method 'onClickResetPasswordEntry'");
    view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClickResetPasswordEntry(clickedView);
      }
    });
    view = finder.findRequiredView(source, R.id.signupEntry, "method 'onClickSignupEntry'");
    view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClickSignupEntry(clickedView);
      }
    });
  }

  /**
   * Only the four fields are nulled. The listeners set in bind stay on the views.
   */
  @Override
  public void unbind(T target) {
    target.accountEditText = null;
    target.passwordEditText = null;
    target.mOkButton = null;
    target.mPbRequesting = null;
  }
}
