/*
 * Binds RecordTimeCounter's time text and red dot into the target's fields when the view is bound.
 * findRequiredView reports an error if either view is missing. unbind() nulls both fields so the
 * views are no longer held.
 */
package com.melsatra.honor360.ui.capture.components;

import android.view.View;

import butterknife.ButterKnife;

import com.melsatra.honor360.R;

public class RecordTimeCounter$$ViewBinder<T extends RecordTimeCounter> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.timeTextView, "field 'timeTextView'");
    target.timeTextView = finder.castView(view, R.id.timeTextView, "field 'timeTextView'");
    view = finder.findRequiredView(source, R.id.red_point, "field 'redPoint'");
    target.redPoint = finder.castView(view, R.id.red_point, "field 'redPoint'");
  }

  @Override
  public void unbind(T target) {
    target.timeTextView = null;
    target.redPoint = null;
  }
}
