/*
 * Binds a ContributeDialog. bind looks up the image, the title and the confirm button by id, casts
 * and stores them, and forwards debounced confirm taps to the dialog's no-argument onClick. unbind
 * nulls the three fields.
 */
package com.melsatra.honor360.widget.dialog;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.melsatra.honor360.R;

public class ContributeDialog$$ViewBinder<T extends ContributeDialog> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView throws with the quoted description if the layout lacks this id.
    view = finder.findRequiredView(source, R.id.image, "field 'image'");
    target.image = finder.castView(view, R.id.image, "field 'image'");
    view = finder.findRequiredView(source, R.id.text_title, "field 'textTitle'");
    target.textTitle = finder.castView(view, R.id.text_title, "field 'textTitle'");
    view = finder.findRequiredView(source, R.id.sure, "field 'sure' and method 'onClick'");
    target.sure = finder.castView(view, R.id.sure, "field 'sure'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(
          View clickedView
        ) {
          // The clicked view is not passed on, matching onClick's empty parameter list.
          target.onClick();
        }
      });
  }

  @Override
  public void unbind(T target) {
    target.image = null;
    target.textTitle = null;
    target.sure = null;
  }
}
