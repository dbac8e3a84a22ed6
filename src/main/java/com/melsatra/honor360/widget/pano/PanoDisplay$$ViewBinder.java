/*
 * Binds PanoDisplay's panoramaView field to the view with id panoramaView through ButterKnife's
 * finder, naming the field in the error when the view is missing, and clears the field on unbind.
 */
package com.melsatra.honor360.widget.pano;

import android.view.View;

import butterknife.ButterKnife;

import com.melsatra.honor360.R;

public class PanoDisplay$$ViewBinder<T extends PanoDisplay> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.panoramaView, "field 'panoramaView'");
    target.panoramaView = finder.castView(view, R.id.panoramaView, "field 'panoramaView'");
  }

  @Override
  public void unbind(T target) {
    target.panoramaView = null;
  }
}
