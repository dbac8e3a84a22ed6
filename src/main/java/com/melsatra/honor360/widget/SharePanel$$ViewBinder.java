/*
 * Wires a SharePanel to its layout. bind looks up each required view by id on the source and
 * stores the grid and the container in the panel's fields. Clicks on both the close button and the
 * space view go to onCloseButtonClick. unbind clears the two fields.
 */
package com.melsatra.honor360.widget;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.melsatra.honor360.R;

public class SharePanel$$ViewBinder<T extends SharePanel> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView throws with the quoted description if the id is absent, so a layout missing
    // any of these views fails at bind time rather than later.
    view = finder.findRequiredView(source, R.id.shareItemContainer, "field 'shareItemContainer'");
    target.shareItemContainer = finder.castView(view, R.id.shareItemContainer, "field 'shareItemContainer'");
    view = finder.findRequiredView(source, R.id.container, "field 'container'");
    target.container = view;
    view = finder.findRequiredView(source, R.id.closeBtn, "method 'onCloseButtonClick'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(
          View clickedView
        ) {
          target.onCloseButtonClick(clickedView);
        }
      });
    view = finder.findRequiredView(source, R.id.sharePanelSpace, "method 'onCloseButtonClick'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(
          View clickedView
        ) {
          target.onCloseButtonClick(clickedView);
        }
      });
  }

  @Override
  public void unbind(T target) {
    target.shareItemContainer = null;
    target.container = null;
  }
}
