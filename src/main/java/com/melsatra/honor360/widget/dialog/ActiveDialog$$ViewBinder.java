/*
 * Binds an ActiveDialog. bind looks up the text, status image, progress bar and activate button by
 * id, casts each to its field type and stores it, then sends debounced activate-button clicks to
 * onClick. unbind nulls all four fields. A missing id makes findRequiredView throw with the quoted
 * description.
 */
package com.melsatra.honor360.widget.dialog;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.melsatra.honor360.R;

public class ActiveDialog$$ViewBinder<T extends ActiveDialog> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.active_text, "field 'activeText'");
    target.activeText = finder.castView(view, R.id.active_text, "field 'activeText'");
    view = finder.findRequiredView(source, R.id.status_btn, "field 'statusBtn'");
    target.statusBtn = finder.castView(view, R.id.status_btn, "field 'statusBtn'");
    view = finder.findRequiredView(source, R.id.pro_bar, "field 'progressBar'");
    target.progressBar = finder.castView(view, R.id.pro_bar, "field 'progressBar'");
    view = finder.findRequiredView(source, R.id.active_btn, "field 'activeBtn' and method 'onClick'");
    target.activeBtn = finder.castView(view, R.id.active_btn, "field 'activeBtn'");
    // The debouncing listener ignores further clicks until a runnable it posts to the main thread
    // re-enables it, so a quick double tap reaches onClick once.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(
          View clickedView
        ) {
          target.onClick(clickedView);
        }
      });
  }

  @Override
  public void unbind(T target) {
    target.activeText = null;
    target.statusBtn = null;
    target.progressBar = null;
    target.activeBtn = null;
  }
}
