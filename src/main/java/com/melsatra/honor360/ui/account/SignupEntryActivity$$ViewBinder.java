/*
 * Connects SignupEntryActivity to its layout for Butter Knife. agreementTextView is stored in its
 * field. The two sign-up buttons only get debounced click listeners that forward to
 * onClickSignupButton and onClickSignupCloudButton.
 */
package com.melsatra.honor360.ui.account;

import android.view.View;

import butterknife.ButterKnife;

import com.melsatra.honor360.R;

public class SignupEntryActivity$$ViewBinder<T extends SignupEntryActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.agreementTextView, "field 'agreementTextView'");
    target.agreementTextView = finder.castView(view, R.id.agreementTextView, "field 'agreementTextView'");
    // The button views are looked up as required views but kept in no field, so unbind has only
    // one field to clear.
    view = finder.findRequiredView(source, R.id.signupButton, "method 'onClickSignupButton'");
    view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClickSignupButton(clickedView);
      }
    });
    view = finder.findRequiredView(source, R.id.signupCloudButton, "method 'onClickSignupCloudButton'");
    view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClickSignupCloudButton(clickedView);
      }
    });
  }

  @Override
  public void unbind(T target) {
    target.agreementTextView = null;
  }
}
