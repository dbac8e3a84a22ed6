/*
 * Binds the live share dialog's URL text field and hooks its copy and confirm buttons to the
 * dialog's copy and sure methods through debouncing listeners. The buttons are looked up but not
 * stored, so unbind only has to null the one text field.
 */
package com.melsatra.honor360.widget.dialog;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.melsatra.honor360.R;

public class LiveInfoDialog$$ViewBinder<T extends LiveInfoDialog> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.live_url, "field 'tvUrl'");
    target.tvUrl = finder.castView(view, R.id.live_url, "field 'tvUrl'");
    view = finder.findRequiredView(source, R.id.copy_btn, "method 'copy'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.copy();
      }
    });
    view = finder.findRequiredView(source, R.id.live_sure_btn, "method 'sure'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.sure();
      }
    });
  }

  @Override public void unbind(T target) {
    target.tvUrl = null;
  }
}
