/*
 * Binds LiveParamActivity's back button and title text by id, and sends debounced back-button
 * clicks to the target's no-argument onClick. unbind clears both fields.
 */
package com.melsatra.honor360.ui.capture;

import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.melsatra.honor360.R;

public class LiveParamActivity$$ViewBinder<T extends LiveParamActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.back_set, "field 'backSet' and method 'onClick'");
    target.backSet = finder.castView(view, R.id.back_set, "field 'backSet'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick();
      }
    });
    view = finder.findRequiredView(source, R.id.backTitleText, "field 'backTitleText'");
    target.backTitleText = finder.castView(view, R.id.backTitleText, "field 'backTitleText'");
  }

  @Override
  public void unbind(T target) {
    target.backSet = null;
    target.backTitleText = null;
  }
}
