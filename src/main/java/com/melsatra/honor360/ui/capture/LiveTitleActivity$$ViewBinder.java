/*
 * Connects the title screen's layout to its activity. bind stores the input box in edLiveTitle and
 * sends debounced clicks on the confirm and back views to onConfirm and back. It throws if an id
 * is missing or the view has the wrong type, and unbind only clears edLiveTitle.
 */
package com.melsatra.honor360.ui.capture;

import android.view.View;
import android.widget.EditText;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.melsatra.honor360.R;

public class LiveTitleActivity$$ViewBinder<T extends LiveTitleActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.ed_title, "field 'edLiveTitle'");
    target.edLiveTitle = (EditText) finder.castView(view, R.id.ed_title, "field 'edLiveTitle'");
    view = finder.findRequiredView(source, R.id.title_confirm, "method 'onConfirm'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onConfirm();
      }
    });
    view = finder.findRequiredView(source, R.id.iv_back, "method 'back'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.back();
      }
    });
  }

  @Override
  public void unbind(T target) {
    target.edLiveTitle = null;
  }
}
