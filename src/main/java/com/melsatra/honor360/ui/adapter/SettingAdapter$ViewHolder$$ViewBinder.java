/*
 * Looks up the seven views of a setting row by id and stores them in the holder's fields. The text
 * views, arrow and switch are cast to their field types, while the red dot and bottom line are
 * kept as plain views. unbind nulls all seven fields.
 */
package com.melsatra.honor360.ui.adapter;

import android.view.View;

import butterknife.ButterKnife;

import com.melsatra.honor360.R;

public class SettingAdapter$ViewHolder$$ViewBinder<T extends SettingAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails when an id is missing, so the item layout must contain every one of
    // these views, even those that a given row hides.
    view = finder.findRequiredView(source, R.id.primaryTextView, "field 'primaryTextView'");
    target.primaryTextView = finder.castView(view, R.id.primaryTextView, "field 'primaryTextView'");
    view = finder.findRequiredView(source, R.id.subTextView, "field 'subTextView'");
    target.subTextView = finder.castView(view, R.id.subTextView, "field 'subTextView'");
    view = finder.findRequiredView(source, R.id.valueTextView, "field 'valueTextView'");
    target.valueTextView = finder.castView(view, R.id.valueTextView, "field 'valueTextView'");
    view = finder.findRequiredView(source, R.id.arrow, "field 'arrowView'");
    target.arrowView = finder.castView(view, R.id.arrow, "field 'arrowView'");
    view = finder.findRequiredView(source, R.id.switcher, "field 'switcher'");
    target.switcher = finder.castView(view, R.id.switcher, "field 'switcher'");
    view = finder.findRequiredView(source, R.id.redDotView, "field 'redDotView'");
    target.redDotView = view;
    view = finder.findRequiredView(source, R.id.bottomLine, "field 'bottomLine'");
    target.bottomLine = view;
  }

  @Override public void unbind(T target) {
    target.primaryTextView = null;
    target.subTextView = null;
    target.valueTextView = null;
    target.arrowView = null;
    target.switcher = null;
    target.redDotView = null;
    target.bottomLine = null;
  }
}
