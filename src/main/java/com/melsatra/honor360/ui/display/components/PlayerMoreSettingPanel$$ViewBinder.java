/*
 * Binds the more-settings panel's two switches and two fix rows to fields and wires the manual-fix
 * and delete rows to the panel's click handlers through debouncing listeners. The delete row gets
 * only a listener, so unbind clears just the four stored fields. It implements ViewBinder
 * directly, so there is no parent binding to call.
 */
package com.melsatra.honor360.ui.display.components;

import android.support.v7.widget.SwitchCompat;
import android.view.View;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.melsatra.honor360.R;

public class PlayerMoreSettingPanel$$ViewBinder<T extends PlayerMoreSettingPanel> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    target.vtModeSwitcher = finder.castView(finder.findRequiredView(source, R.id.vtModeSwitcher, "field 'vtModeSwitcher'"), R.id.vtModeSwitcher, "field 'vtModeSwitcher'");
    target.autoCorrectSwitcher = finder.castView(finder.findRequiredView(source, R.id.autoCorrectSwitcher, "field 'autoCorrectSwitcher'"), R.id.autoCorrectSwitcher, "field 'autoCorrectSwitcher'");
    // The manual-fix row is both stored and clickable, so one lookup serves the field and the
    // listener.
    view = finder.findRequiredView(source, R.id.manualFixItem, "field 'manualFixItem' and method 'onManualFixItemClick'");
    target.manualFixItem = finder.castView(view, R.id.manualFixItem, "field 'manualFixItem'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onManualFixItemClick(p0);
      }
    });
    target.autoManualFixItem = finder.castView(finder.findRequiredView(source, R.id.autoManualFixItem, "field 'autoManualFixItem'"), R.id.autoManualFixItem, "field 'autoManualFixItem'");
    // The delete row is never stored on the panel; only its click listener holds it.
    view = finder.findRequiredView(source, R.id.deleteItem, "method 'onDeleteItemClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onDeleteItemClick(p0);
      }
    });
  }

  @Override public void unbind(T target) {
    target.vtModeSwitcher = null;
    target.autoCorrectSwitcher = null;
    target.manualFixItem = null;
    target.autoManualFixItem = null;
  }
}
