/*
 * Connects HomeFragment's views and its error-panel click handler to an inflated layout. bind
 * looks up each view by id, casts it to the field's type and assigns it straight into the
 * fragment's package-private fields. unbind clears those fields again.
 */
package com.melsatra.honor360.ui.home;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import cn.bingoogolapple.refreshlayout.BGARefreshLayout;

import com.melsatra.honor360.R;

public class HomeFragment$$ViewBinder<T extends HomeFragment> implements ButterKnife.ViewBinder<T> {
  /**
   * Each lookup is required, so a layout without one of these ids fails at bind time, and the text
   * names the field so the failure points at the missing view.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.titleTextVIew, "field 'titleTextView'");
    target.titleTextView = finder.castView(view, R.id.titleTextVIew, "field 'titleTextView'");
    view = finder.findRequiredView(source, R.id.recommend_list, "field 'mRecycleView'");
    target.mRecycleView = finder.castView(view, R.id.recommend_list, "field 'mRecycleView'");
    view = finder.findRequiredView(source, R.id.rl_refresh_layout, "field 'mRefreshLayout'");
    target.mRefreshLayout = finder.castView(view, R.id.rl_refresh_layout, "field 'mRefreshLayout'");
    view = finder.findRequiredView(source, R.id.ll_loading_panel, "field 'mLoadingPanel'");
    target.mLoadingPanel = finder.castView(view, R.id.ll_loading_panel, "field 'mLoadingPanel'");
    view = finder.findRequiredView(source, R.id.ll_load_error, "field 'mLoadErrorPanel' and method 'onLoadErrorPanelClick'");
    target.mLoadErrorPanel = finder.castView(view, R.id.ll_load_error, "field 'mLoadErrorPanel'");
    // DebouncingOnClickListener is ButterKnife's listener that drops rapid repeated clicks, so one
    // tap on the error panel starts a single retry through onLoadErrorPanelClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View clickedView
      ) {
        target.onLoadErrorPanelClick();
      }
    });
  }

  @Override public void unbind(T target) {
    target.titleTextView = null;
    target.mRecycleView = null;
    target.mRefreshLayout = null;
    target.mLoadingPanel = null;
    target.mLoadErrorPanel = null;
  }
}
