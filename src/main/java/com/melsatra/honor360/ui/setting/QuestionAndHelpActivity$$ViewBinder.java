/*
 * Binds the webView and headerBar fields of QuestionAndHelpActivity to their layout views and
 * routes clicks on the customerServiceEntry view to onClickCustomerServiceEntry. Every lookup uses
 * findRequiredView, so a layout missing any of these ids fails when bind runs. unbind nulls the
 * two fields but leaves the click listener attached to its view.
 */
package com.melsatra.honor360.ui.setting;

import android.view.View;
import android.webkit.WebView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.melsatra.honor360.R;
import com.melsatra.honor360.widget.HeaderBar;

public class QuestionAndHelpActivity$$ViewBinder<T extends com.melsatra.honor360.ui.setting.QuestionAndHelpActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    target.webView = finder.castView((View)finder.findRequiredView(source, R.id.webView, "field 'webView'"), R.id.webView, "field 'webView'");
    target.headerBar = finder.castView((View)finder.findRequiredView(source, R.id.headerBar, "field 'headerBar'"), R.id.headerBar, "field 'headerBar'");
    view = finder.findRequiredView(source, R.id.customerServiceEntry, "method 'onClickCustomerServiceEntry'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClickCustomerServiceEntry(clickedView);
      }
    });
  }

  @Override
  public void unbind(T target) {
    target.webView = null;
    target.headerBar = null;
  }
}
