/*
 * Butter Knife binder for ParamEntryItem. bind finds the icon, title and value views by id and
 * casts them into the target's fields, failing if any id is absent. unbind nulls the three fields.
 */
package com.melsatra.honor360.widget;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.melsatra.honor360.R;

public class ParamEntryItem$$ViewBinder<T extends ParamEntryItem> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.iconView, "field 'iconView'");
    target.iconView = finder.castView(view, R.id.iconView, "field 'iconView'");
    view = finder.findRequiredView(source, R.id.titleTextView, "field 'titleView'");
    target.titleView = finder.castView(view, R.id.titleTextView, "field 'titleView'");
    view = finder.findRequiredView(source, R.id.valueView, "field 'valueView'");
    target.valueView = finder.castView(view, R.id.valueView, "field 'valueView'");
  }

  @Override
  public void unbind(T target) {
    target.iconView = null;
    target.titleView = null;
    target.valueView = null;
  }
}
