/*
 * Binds ContactUsActivity's recyclerView field to the layout view with id recyclerView, requiring
 * that view to exist, and sets the field back to null in unbind so the activity no longer holds
 * the view.
 */
package com.melsatra.honor360.ui.setting;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.ButterKnife;

import com.melsatra.honor360.R;

public class ContactUsActivity$$ViewBinder<T extends com.melsatra.honor360.ui.setting.ContactUsActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    target.recyclerView = finder.castView((View)finder.findRequiredView(source, R.id.recyclerView, "field 'recyclerView'"), R.id.recyclerView, "field 'recyclerView'");
  }

  @Override
  public void unbind(T target) {
    target.recyclerView = null;
  }
}
