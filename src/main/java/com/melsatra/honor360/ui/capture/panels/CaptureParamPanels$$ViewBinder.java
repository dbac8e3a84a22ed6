/*
 * Binds the entry panel of CaptureParamPanels into its paramEntryPanel field, with
 * findRequiredView reporting an error if it is missing, and nulls that field on unbind.
 */
package com.melsatra.honor360.ui.capture.panels;

import android.view.View;

import butterknife.ButterKnife;

import com.melsatra.honor360.R;

public class CaptureParamPanels$$ViewBinder<T extends CaptureParamPanels> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.paramEntryPanel, "field 'paramEntryPanel'");
    target.paramEntryPanel = finder.castView(view, R.id.paramEntryPanel, "field 'paramEntryPanel'");
  }

  @Override
  public void unbind(T target) {
    target.paramEntryPanel = null;
  }
}
