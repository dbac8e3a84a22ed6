/*
 * Binds a CommonConfirmDialog. bind looks up the title, message, icon and both buttons by id,
 * casts and stores them, and attaches debounced listeners. These forward ok clicks to
 * onOkButtonClick and cancel clicks to onCancelButtonClick. unbind nulls all five fields.
 */
package com.melsatra.honor360.widget.dialog;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.melsatra.honor360.R;

public class CommonConfirmDialog$$ViewBinder<T extends CommonConfirmDialog> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView throws with the quoted description when an id is missing, so each of these
    // five views must exist in the layout.
    view = finder.findRequiredView(source, R.id.titleTextView, "field 'titleTextView'");
    target.titleTextView = finder.castView(view, R.id.titleTextView, "field 'titleTextView'");
    view = finder.findRequiredView(source, R.id.messageTextView, "field 'messageTextView'");
    target.messageTextView = finder.castView(view, R.id.messageTextView, "field 'messageTextView'");
    view = finder.findRequiredView(source, R.id.iconImageView, "field 'iconImageView'");
    target.iconImageView = finder.castView(view, R.id.iconImageView, "field 'iconImageView'");
    view = finder.findRequiredView(source, R.id.okBtn, "field 'okBtn' and method 'onOkButtonClick'");
    target.okBtn = finder.castView(view, R.id.okBtn, "field 'okBtn'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(
          View clickedView
        ) {
          target.onOkButtonClick(clickedView);
        }
      });
    // The variable view is reused. It now holds the cancel button, so the listener below is
    // attached to that button and not to the ok button.
    view = finder.findRequiredView(source, R.id.cancelBtn, "field 'cancelBtn' and method 'onCancelButtonClick'");
    target.cancelBtn = finder.castView(view, R.id.cancelBtn, "field 'cancelBtn'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(
          View clickedView
        ) {
          target.onCancelButtonClick(clickedView);
        }
      });
  }

  @Override
  public void unbind(T target) {
    // Once these are null, the dialog's update methods, which check for null, do nothing.
    target.titleTextView = null;
    target.messageTextView = null;
    target.iconImageView = null;
    target.okBtn = null;
    target.cancelBtn = null;
  }
}
