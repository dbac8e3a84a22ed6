/*
 * ButterKnife view binder for SplashActivity. bind looks up headerBar and webView in the source by
 * id and casts each to its field's type. unbind nulls both fields so the activity no longer holds
 * the views.
 */
package com.melsatra.honor360.ui.entry;

import android.view.View;
import android.webkit.WebView;

import butterknife.ButterKnife;

import com.melsatra.honor360.R;
import com.melsatra.honor360.widget.HeaderBar;

public class SplashActivity$$ViewBinder<T extends SplashActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails if the id is absent from the layout, and the quoted field name goes
    // into that error message.
    view = finder.findRequiredView(source, R.id.headerBar, "field 'headerBar'");
    target.headerBar = finder.castView(view, R.id.headerBar, "field 'headerBar'");
    view = finder.findRequiredView(source, R.id.webView, "field 'webView'");
    target.webView = finder.castView(view, R.id.webView, "field 'webView'");
  }

  @Override
  public void unbind(T target) {
    target.headerBar = null;
    target.webView = null;
  }
}
