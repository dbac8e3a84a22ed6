/*
 * ButterKnife binder for CommonH5Activity. bind finds each required view by id, casts it to the
 * field's type and stores it on the target; unbind clears the same three fields.
 */
package com.melsatra.honor360.ui.common;

import android.view.View;
import android.webkit.WebView;

import butterknife.ButterKnife;

import com.melsatra.honor360.R;
import com.melsatra.honor360.widget.CircularProgress;
import com.melsatra.honor360.widget.HeaderBar;

public class CommonH5Activity$$ViewBinder<T extends CommonH5Activity> implements ButterKnife.ViewBinder<T> {

  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // findRequiredView fails, citing the quoted field name, if the id is absent from the inflated
    // layout.
    target.webView = (WebView) finder.castView((View) finder.findRequiredView(source, R.id.webView, "field 'webView'"), R.id.webView, "field 'webView'");
    target.headerBar = (HeaderBar) finder.castView((View) finder.findRequiredView(source, R.id.headerBar, "field 'headerBar'"), R.id.headerBar, "field 'headerBar'");
    target.loadingProgress = (CircularProgress) finder.castView((View) finder.findRequiredView(source, R.id.loading_progress, "field 'loadingProgress'"), R.id.loading_progress, "field 'loadingProgress'");
  }

  @Override
  public void unbind(T target) {
    // Clearing the fields drops the activity's references to the views after unbind.
    target.webView = null;
    target.headerBar = null;
    target.loadingProgress = null;
  }
}
