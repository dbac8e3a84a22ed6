/*
 * Binds BeautifyPanel's filter list into the target's recyclerView field, with findRequiredView
 * reporting an error if the view is missing, and nulls that field on unbind.
 */
package com.melsatra.honor360.ui.capture.panels;

import android.view.View;

import butterknife.ButterKnife;

import com.melsatra.honor360.R;

public class BeautifyPanel$$ViewBinder<T extends BeautifyPanel> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.filter_beauty_layout, "field 'recyclerView'");
    target.recyclerView = finder.castView(view, R.id.filter_beauty_layout, "field 'recyclerView'");
  }

  @Override
  public void unbind(T target) {
    target.recyclerView = null;
  }
}
