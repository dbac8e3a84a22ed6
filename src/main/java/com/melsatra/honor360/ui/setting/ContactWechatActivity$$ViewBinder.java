/*
 * Attaches a DebouncingOnClickListener to the saveButton view, which drops rapid repeat taps, and
 * forwards each accepted click to onSaveButtonClick. No fields are bound, so unbind has nothing to
 * clear and the listener stays on the view.
 */
package com.melsatra.honor360.ui.setting;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.melsatra.honor360.R;

public class ContactWechatActivity$$ViewBinder<T extends com.melsatra.honor360.ui.setting.ContactWechatActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.saveButton, "method 'onSaveButtonClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onSaveButtonClick(clickedView);
      }
    });
  }

  @Override
  public void unbind(T target) {
  }
}
