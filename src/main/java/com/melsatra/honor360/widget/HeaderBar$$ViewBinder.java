/*
 * Butter Knife binder for HeaderBar. bind looks up the four annotated views under the source,
 * stores them in the target's fields and routes clicks on the title and the back button to
 * onBackBtnClick. unbind clears the fields again.
 */
package com.melsatra.honor360.widget;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.melsatra.honor360.R;

public class HeaderBar$$ViewBinder<T extends HeaderBar> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.headerBar_root, "field 'rootView'");
    target.rootView = finder.castView(view, R.id.headerBar_root, "field 'rootView'");
    view = finder.findRequiredView(source, R.id.headerBar_backBtn_imageView, "field 'backButtonImage'");
    target.backButtonImage = finder.castView(view, R.id.headerBar_backBtn_imageView, "field 'backButtonImage'");
    view = finder.findRequiredView(source, R.id.headerBar_title, "field 'titleTextView' and method 'onBackBtnClick'");
    target.titleTextView = finder.castView(view, R.id.headerBar_title, "field 'titleTextView'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBackBtnClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.bottomLine, "field 'bottomLine'");
    target.bottomLine = view;
    view = finder.findRequiredView(source, R.id.headerBar_backBtn, "method 'onBackBtnClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBackBtnClick(p0);
      }
    });
  }

  @Override
  public void unbind(T target) {
    // Only the field references are cleared; the click listeners stay attached to their views.
    target.rootView = null;
    target.backButtonImage = null;
    target.titleTextView = null;
    target.bottomLine = null;
  }
}
