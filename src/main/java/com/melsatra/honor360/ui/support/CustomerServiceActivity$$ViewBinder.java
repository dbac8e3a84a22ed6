/*
 * Connects a CustomerServiceActivity to its layout: bind looks up webView and headerBar by id,
 * casts them into the target's fields and puts a click listener on uploadLogBtn that calls
 * onClickUploadLogButton. unbind clears the two view fields.
 */
package com.melsatra.honor360.ui.support;

import android.view.View;
import android.webkit.WebView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.melsatra.honor360.R;
import com.melsatra.honor360.widget.HeaderBar;

public class CustomerServiceActivity$$ViewBinder<T extends com.melsatra.honor360.ui.support.CustomerServiceActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView throws, naming the quoted field, when the id is missing from source.
    view = finder.findRequiredView(source, R.id.webView, "field 'webView'");
    target.webView = finder.castView(view, R.id.webView, "field 'webView'");
    view = finder.findRequiredView(source, R.id.headerBar, "field 'headerBar'");
    target.headerBar = finder.castView(view, R.id.headerBar, "field 'headerBar'");
    view = finder.findRequiredView(source, R.id.uploadLogBtn, "method 'onClickUploadLogButton'");
    // DebouncingOnClickListener drops clicks that arrive in quick succession, so one tap gives one
    // call.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClickUploadLogButton(clickedView);
      }
    });
  }

  @Override
  public void unbind(T target) {
    target.webView = null;
    target.headerBar = null;
  }
}
