/*
 * Binds the views of a WebviewPlayerActivity to its fields and click handlers once its layout
 * exists, and clears those fields again on unbind. bind finds each view by resource id with
 * findRequiredView and casts it to the field's type with castView. For the close, retry, cancel,
 * more and share views it also attaches a DebouncingOnClickListener that forwards to the matching
 * handler on the target. unbind nulls the thirteen fields that bind set; the share button has no
 * field, so it has nothing to clear.
 */
package com.melsatra.honor360.ui.display;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.melsatra.honor360.R;

/**
 * Generic over T so one binder also serves subclasses of the activity; both methods work only on
 * the target passed in and keep no state of their own.
 */
public class WebviewPlayerActivity$$ViewBinder<T extends com.melsatra.honor360.ui.display.WebviewPlayerActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // One local is reused for every lookup, so a click listener must be attached before the
    // variable is reassigned to the next view.
    View view;
    // The description text goes into the error ButterKnife raises when the id is missing from
    // source, so a broken layout names the field that failed.
    view = finder.findRequiredView(source, R.id.webView, "field 'webView'");
    target.webView = finder.castView(view, R.id.webView, "field 'webView'");
    view = finder.findRequiredView(source, R.id.headerBar, "field 'headerBar'");
    target.headerBar = finder.castView(view, R.id.headerBar, "field 'headerBar'");
    view = finder.findRequiredView(source, R.id.progress_view, "field 'progressView'");
    target.progressView = finder.castView(view, R.id.progress_view, "field 'progressView'");
    view = finder.findRequiredView(source, R.id.rl_prompt_dialog, "field 'mRlPromDialog'");
    target.mRlPromDialog = finder.castView(view, R.id.rl_prompt_dialog, "field 'mRlPromDialog'");
    // The description names both the field and onCloseClick because this one view feeds both
    // bindings.
    view = finder.findRequiredView(source, R.id.close_button_top, "field 'mCloseButtonTop' and method 'onCloseClick'");
    target.mCloseButtonTop = finder.castView(view, R.id.close_button_top, "field 'mCloseButtonTop'");
    // DebouncingOnClickListener ignores further clicks until the current one has been handed off,
    // so a quick double tap calls the handler once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onCloseClick(v);
      }
    });
    view = finder.findRequiredView(source, R.id.dailog_context, "field 'mDailogContext'");
    target.mDailogContext = finder.castView(view, R.id.dailog_context, "field 'mDailogContext'");
    view = finder.findRequiredView(source, R.id.tv_retry, "field 'mTvRetry' and method 'onRetryClick'");
    target.mTvRetry = finder.castView(view, R.id.tv_retry, "field 'mTvRetry'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onRetryClick(v);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_cancel, "field 'mTvCancel' and method 'onCancelClick'");
    target.mTvCancel = finder.castView(view, R.id.tv_cancel, "field 'mTvCancel'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onCancelClick(v);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_progress, "field 'mTvProgress'");
    target.mTvProgress = finder.castView(view, R.id.tv_progress, "field 'mTvProgress'");
    view = finder.findRequiredView(source, R.id.tv_title, "field 'mTvTitle'");
    target.mTvTitle = finder.castView(view, R.id.tv_title, "field 'mTvTitle'");
    view = finder.findRequiredView(source, R.id.sharePanel, "field 'sharePanel'");
    target.sharePanel = finder.castView(view, R.id.sharePanel, "field 'sharePanel'");
    view = finder.findRequiredView(source, R.id.loading_progress, "field 'loadingProgress'");
    target.loadingProgress = finder.castView(view, R.id.loading_progress, "field 'loadingProgress'");
    view = finder.findRequiredView(source, R.id.moreBtn, "field 'mIvMore' and method 'onMoreClick'");
    target.mIvMore = finder.castView(view, R.id.moreBtn, "field 'mIvMore'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onMoreClick(v);
      }
    });
    // shareBtn is bound only for its click handler; the activity keeps no field for it, so there
    // is no castView here and nothing to null in unbind.
    view = finder.findRequiredView(source, R.id.shareBtn, "method 'onShareClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onShareClick(v);
      }
    });
  }

  @Override
  public void unbind(T target) {
    // Nulls every field set in bind so the target stops holding the views; the click listeners
    // stay attached to the views themselves.
    target.webView = null;
    target.headerBar = null;
    target.progressView = null;
    target.mRlPromDialog = null;
    target.mCloseButtonTop = null;
    target.mDailogContext = null;
    target.mTvRetry = null;
    target.mTvCancel = null;
    target.mTvProgress = null;
    target.mTvTitle = null;
    target.sharePanel = null;
    target.loadingProgress = null;
    target.mIvMore = null;
  }
}
