/*
 * Extends the pano activity's binder, so the inherited pano views are bound first and the
 * recyclerView field afterwards. unbind likewise clears the base fields before nulling
 * recyclerView.
 */
package com.melsatra.honor360.ui.setting;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.ButterKnife;

import com.melsatra.honor360.R;
import com.melsatra.honor360.ui.base.BasePanoActivity$$ViewBinder;

public class ChooseLogoActivity$$ViewBinder<T extends com.melsatra.honor360.ui.setting.ChooseLogoActivity> extends BasePanoActivity$$ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // Calling super first keeps the inherited pano bindings in place before this class adds its
    // own list field.
    super.bind(finder, target, source);

    target.recyclerView = finder.castView((View)finder.findRequiredView(source, R.id.recyclerView, "field 'recyclerView'"), R.id.recyclerView, "field 'recyclerView'");
  }

  @Override
  public void unbind(T target) {
    super.unbind(target);

    target.recyclerView = null;
  }
}
