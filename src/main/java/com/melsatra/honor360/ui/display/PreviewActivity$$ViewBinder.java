/*
 * Binds the preview screen's header, indicator and paging views to a PreviewActivity and forwards
 * their clicks to its handler methods, after the parent binder has handled the base panorama
 * views. bind looks up each view by id, stores it in its field where the activity declares one,
 * and attaches a debouncing click listener. unbind clears the same five fields. Back and done
 * share onBackClick. Prev and next share onPageButtonClick, which tells them apart by view id.
 */
package com.melsatra.honor360.ui.display;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.melsatra.honor360.R;
import com.melsatra.honor360.ui.base.BasePanoActivity$$ViewBinder;

public class PreviewActivity$$ViewBinder<T extends PreviewActivity> extends BasePanoActivity$$ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // The parent binding runs first, so base-class fields are set before this class adds its own;
    // unbind mirrors this by calling super first.
    super.bind(finder, target, source);

    View view;
    view = finder.findRequiredView(source, R.id.headerBar_backBtn, "field 'backButton' and method 'onBackClick'");
    target.backButton = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onBackClick(p0);
      }
    });
    // The done button is bound to the same onBackClick as the back button, so both simply leave
    // the screen.
    view = finder.findRequiredView(source, R.id.headerBar_doneBtn, "field 'doneButton' and method 'onBackClick'");
    target.doneButton = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onBackClick(p0);
      }
    });
    target.titleTextView = finder.castView(finder.findRequiredView(source, R.id.headerBar_title, "field 'titleTextView'"), R.id.headerBar_title, "field 'titleTextView'");
    target.selectionIndicator = finder.castView(finder.findRequiredView(source, R.id.selectIndicator, "field 'selectionIndicator'"), R.id.selectIndicator, "field 'selectionIndicator'");
    view = finder.findRequiredView(source, R.id.selectionCheck, "field 'selectionCheck' and method 'toggleSelection'");
    target.selectionCheck = finder.castView(view, R.id.selectionCheck, "field 'selectionCheck'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.toggleSelection(p0);
      }
    });
    // Prev and next get only a click listener and no field, which is why unbind has nothing to
    // clear for them.
    view = finder.findRequiredView(source, R.id.prevBtn, "method 'onPageButtonClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onPageButtonClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.nextBtn, "method 'onPageButtonClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onPageButtonClick(p0);
      }
    });
  }

  /**
   * Nulls only the fields assigned in bind, so the activity no longer holds views after unbinding.
   */
  @Override public void unbind(T target) {
    super.unbind(target);
    target.backButton = null;
    target.doneButton = null;
    target.titleTextView = null;
    target.selectionIndicator = null;
    target.selectionCheck = null;
  }
}
