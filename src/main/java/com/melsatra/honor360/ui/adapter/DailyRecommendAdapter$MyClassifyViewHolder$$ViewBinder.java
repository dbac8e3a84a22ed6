/*
 * Wires the date-row holder to its layout: bind finds the tv_date view inside the source, casts it
 * and stores it in dateTv, failing with the field name if it is absent, and unbind clears that
 * field again.
 */
package com.melsatra.honor360.ui.adapter;

import android.view.View;

import butterknife.ButterKnife;

import com.melsatra.honor360.R;

public class DailyRecommendAdapter$MyClassifyViewHolder$$ViewBinder<T extends DailyRecommendAdapter.MyClassifyViewHolder>
    implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_date, "field 'dateTv'");
    target.dateTv = finder.castView(view, R.id.tv_date, "field 'dateTv'");
  }

  @Override
  public void unbind(T target) {
    target.dateTv = null;
  }
}
