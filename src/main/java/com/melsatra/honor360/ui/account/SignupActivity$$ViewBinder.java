/*
 * Connects SignupActivity to its layout for Butter Knife. bind stores the two account fields, the
 * ok button and the progress view, and routes ok-button clicks to doSignup. unbind nulls those
 * four fields.
 */
package com.melsatra.honor360.ui.account;

import android.view.View;

import butterknife.ButterKnife;

import com.melsatra.honor360.R;

public class SignupActivity$$ViewBinder<T extends SignupActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.accountEditText, "field 'accountEditText'");
    target.accountEditText = finder.castView(view, R.id.accountEditText, "field 'accountEditText'");
    view = finder.findRequiredView(source, R.id.passwordEditText, "field 'passwordEditText'");
    target.passwordEditText = finder.castView(view, R.id.passwordEditText, "field 'passwordEditText'");
    // The debouncing listener drops rapid repeat clicks on the ok button before they reach
    // doSignup.
    view = finder.findRequiredView(source, R.id.okButton, "field 'mOkButton' and method 'doSignup'");
    target.mOkButton = finder.castView(view, R.id.okButton, "field 'mOkButton'");
    view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.doSignup(clickedView);
      }
    });
    view = finder.findRequiredView(source, R.id.pb_requesting, "field 'mPbRequesting'");
    target.mPbRequesting = finder.castView(view, R.id.pb_requesting, "field 'mPbRequesting'");
  }

  /**
   * The click listener stays on the ok button after unbind; only the fields are cleared.
   */
  @Override
  public void unbind(T target) {
    target.accountEditText = null;
    target.passwordEditText = null;
    target.mOkButton = null;
    target.mPbRequesting = null;
  }
}
