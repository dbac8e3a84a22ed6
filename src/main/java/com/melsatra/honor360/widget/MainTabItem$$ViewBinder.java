/*
 * Butter Knife binder for MainTabItem. bind finds the icon, title and red dot views by id and
 * stores them in the target's fields, failing when any id is absent. unbind sets those fields to
 * null. No click handlers are attached.
 */
package com.melsatra.honor360.widget;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.melsatra.honor360.R;

public class MainTabItem$$ViewBinder<T extends MainTabItem> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.icon_image_view, "field 'iconImageView'");
    target.iconImageView = finder.castView(view, R.id.icon_image_view, "field 'iconImageView'");
    view = finder.findRequiredView(source, R.id.title_text_view, "field 'titleTextView'");
    target.titleTextView = finder.castView(view, R.id.title_text_view, "field 'titleTextView'");
    view = finder.findRequiredView(source, R.id.redDotView, "field 'redDotView'");
    target.redDotView = view;
  }

  @Override
  public void unbind(T target) {
    target.iconImageView = null;
    target.titleTextView = null;
    target.redDotView = null;
  }
}
