/*
 * Binds MainActivity's views from a Finder source and hooks each of the four tab views to the
 * activity's switchFragment handler, while unbind clears the same fields again. Each tab is looked
 * up once, cast to its field type, and then given a debouncing click listener that passes the
 * clicked view on, so all four tabs share one handler that branches on the view id. The
 * description string given to findRequiredView names the field and method that need the id when
 * the lookup fails.
 */
package com.melsatra.honor360.ui.home;

import android.support.design.widget.FloatingActionButton;
import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.melsatra.honor360.R;
import com.melsatra.honor360.widget.MainTabItem;

public class MainActivity$$ViewBinder<T extends MainActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    target.mainTabhost = finder.findRequiredView(source, R.id.mainTabhost, "field 'mainTabhost'");
    target.bottomSpace = finder.findRequiredView(source, R.id.bottomSpace, "field 'bottomSpace'");
    // Reused for each tab so that the same instance gets both the cast field and the click
    // listener.
    View view;
    view = finder.findRequiredView(source, R.id.setting_tab, "field 'settingTab' and method 'switchFragment'");
    target.settingTab = finder.castView(view, R.id.setting_tab, "field 'settingTab'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View clickedView) {
        target.switchFragment(clickedView);
      }
    });
    view = finder.findRequiredView(source, R.id.gallery_tab, "field 'galleryTab' and method 'switchFragment'");
    target.galleryTab = finder.castView(view, R.id.gallery_tab, "field 'galleryTab'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View clickedView) {
        target.switchFragment(clickedView);
      }
    });
    view = finder.findRequiredView(source, R.id.home_tab, "field 'homeTab' and method 'switchFragment'");
    target.homeTab = finder.castView(view, R.id.home_tab, "field 'homeTab'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View clickedView) {
        target.switchFragment(clickedView);
      }
    });
    view = finder.findRequiredView(source, R.id.camera_tab, "field 'cameraTab' and method 'switchFragment'");
    target.cameraTab = finder.castView(view, R.id.camera_tab, "field 'cameraTab'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View clickedView) {
        target.switchFragment(clickedView);
      }
    });
  }

  /**
   * Only the six fields are cleared; the click listeners set in bind stay on the views.
   */
  @Override public void unbind(T target) {
    target.mainTabhost = null;
    target.bottomSpace = null;
    target.settingTab = null;
    target.galleryTab = null;
    target.homeTab = null;
    target.cameraTab = null;
  }
}
