/*
 * Wires a StyleFilterPanel to its inflated views. bind looks up the required filter recycler view
 * and stores it in the target's field. It also finds the random button and routes debounced clicks
 * on it to onRandomClick. unbind clears the stored field.
 */
package com.melsatra.honor360.ui.capture.panels;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.melsatra.honor360.R;

public class StyleFilterPanel$$ViewBinder<T extends com.melsatra.honor360.ui.capture.panels.StyleFilterPanel> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.filterRecyclerView, "field 'recyclerView'");
    target.recyclerView = finder.castView(view, R.id.filterRecyclerView, "field 'recyclerView'");
    view = finder.findRequiredView(source, R.id.filter_random, "method 'onRandomClick'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.onRandomClick(p0);
        }
      });
  }

  /**
   * Only the field is cleared; the click listener set in bind stays on the button view.
   */
  @Override public void unbind(T target) {
    target.recyclerView = null;
  }
}
