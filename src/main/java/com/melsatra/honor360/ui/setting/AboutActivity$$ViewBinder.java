/*
 * Wires AboutActivity's recyclerView field to the view with id recyclerView when bind runs,
 * failing through findRequiredView if the layout lacks that id, and sets the field back to null in
 * unbind.
 */
package com.melsatra.honor360.ui.setting;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.ButterKnife;

import com.melsatra.honor360.R;

public class AboutActivity$$ViewBinder<T extends com.melsatra.honor360.ui.setting.AboutActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    target.recyclerView = finder.castView((View)finder.findRequiredView(source, R.id.recyclerView, "field 'recyclerView'"), R.id.recyclerView, "field 'recyclerView'");
  }

  @Override
  public void unbind(T target) {
    target.recyclerView = null;
  }
}
