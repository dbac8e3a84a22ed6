/*
 * Binds a CommonTipDialog. bind looks up the icon, title and message views by id, casts and stores
 * them, and sends debounced taps on the ok button to onOkButtonClick. unbind nulls the three
 * fields.
 */
package com.melsatra.honor360.widget.dialog;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.melsatra.honor360.R;

public class CommonTipDialog$$ViewBinder<T extends CommonTipDialog> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // A missing id throws at bind time with the quoted description.
    view = finder.findRequiredView(source, R.id.iconImageView, "field 'iconImageView'");
    target.iconImageView = finder.castView(view, R.id.iconImageView, "field 'iconImageView'");
    view = finder.findRequiredView(source, R.id.titleTextView, "field 'titleTextView'");
    target.titleTextView = finder.castView(view, R.id.titleTextView, "field 'titleTextView'");
    view = finder.findRequiredView(source, R.id.messageTextView, "field 'messageTextView'");
    target.messageTextView = finder.castView(view, R.id.messageTextView, "field 'messageTextView'");
    // The ok button is found only to attach the listener. No field holds it, so unbind has nothing
    // to clear for it, while the listener stays on the view.
    view = finder.findRequiredView(source, R.id.okBtn, "method 'onOkButtonClick'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(
          View clickedView
        ) {
          target.onOkButtonClick(clickedView);
        }
      });
  }

  @Override
  public void unbind(T target) {
    target.iconImageView = null;
    target.titleTextView = null;
    target.messageTextView = null;
  }
}
