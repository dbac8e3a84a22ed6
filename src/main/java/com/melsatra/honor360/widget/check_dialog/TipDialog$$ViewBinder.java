/*
 * Binds a TipDialog. bind fetches the text view and the button by id, failing if either is
 * missing, and stores both. It sends debounced button clicks to onButtonClick. unbind clears the
 * two fields, while the click listener stays on the view.
 */
package com.melsatra.honor360.widget.check_dialog;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.melsatra.honor360.R;

public class TipDialog$$ViewBinder<T extends TipDialog> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tipTextView, "field 'tipTextView'");
    target.tipTextView = finder.castView(view, R.id.tipTextView, "field 'tipTextView'");
    view = finder.findRequiredView(source, R.id.button, "field 'button' and method 'onButtonClick'");
    target.button = finder.castView(view, R.id.button, "field 'button'");
    // The same view found for the button field also receives the click listener.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(
          View clickedView
        ) {
          target.onButtonClick(clickedView);
        }
      });
  }

  @Override
  public void unbind(T target) {
    target.tipTextView = null;
    target.button = null;
  }
}
