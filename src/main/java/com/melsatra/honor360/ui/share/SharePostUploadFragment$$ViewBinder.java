/*
 * Binds six views of the share upload fragment to its fields by id, and wires the cancel and retry
 * buttons to the fragment's cancel and retry methods. unbind clears those same fields again.
 */
package com.melsatra.honor360.ui.share;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.melsatra.honor360.R;

public class SharePostUploadFragment$$ViewBinder<T extends SharePostUploadFragment> implements ButterKnife.ViewBinder<T> {

  /**
   * findRequiredView fails with the quoted description when an id is missing from source, so every
   * listed id must exist in the inflated layout. castView then casts the view to the type of the
   * target field.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    target.tipTextView = finder.castView((View) finder.findRequiredView(source, R.id.tipTextView, "field 'tipTextView'"), R.id.tipTextView, "field 'tipTextView'");
    View view;
    // One lookup serves both the field and the click listener, so the stored button is the exact
    // view that triggers cancel.
    view = (View) finder.findRequiredView(source, R.id.cancelBtn, "field 'cancelButton' and method 'cancel'");
    target.cancelButton = finder.castView(view, R.id.cancelBtn, "field 'cancelButton'");
    // A DebouncingOnClickListener drops repeat clicks that arrive before the first one is handled,
    // so a quick double tap calls cancel only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.cancel(p0);
      }
    });
    view = (View) finder.findRequiredView(source, R.id.retryBtn, "field 'retryButton' and method 'retry'");
    target.retryButton = finder.castView(view, R.id.retryBtn, "field 'retryButton'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.retry(p0);
      }
    });
    target.progressBar = finder.castView((View) finder.findRequiredView(source, R.id.progressbar, "field 'progressBar'"), R.id.progressbar, "field 'progressBar'");
    target.ivIcon = finder.castView((View) finder.findRequiredView(source, R.id.iv_icon, "field 'ivIcon'"), R.id.iv_icon, "field 'ivIcon'");
    target.tipTextViewDec = finder.castView((View) finder.findRequiredView(source, R.id.tipTextView_dec, "field 'tipTextViewDec'"), R.id.tipTextView_dec, "field 'tipTextViewDec'");
  }

  /**
   * Only the six bound fields are nulled. The click listeners stay attached to the views.
   */
  @Override public void unbind(T target) {
    target.tipTextView = null;
    target.cancelButton = null;
    target.retryButton = null;
    target.progressBar = null;
    target.ivIcon = null;
    target.tipTextViewDec = null;
  }
}
