/*
 * Connects the unbind confirmation dialog's fields and click handlers to views in its inflated
 * layout, and clears those fields again on unbind. bind looks up each required view by id and
 * casts it to the field's type. For the two buttons it also installs a debouncing listener that
 * forwards the click to the dialog. unbind only nulls the five view fields and leaves the
 * listeners on the views.
 */
package com.melsatra.honor360.widget.dialog;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.melsatra.honor360.R;

public class FbUnbindDialog$$ViewBinder<T extends FbUnbindDialog> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with the given description if the id is absent from the layout, so
    // every id bound here must exist in the dialog's layout.
    view = finder.findRequiredView(source, R.id.btn_cancel, "field 'mBtnCancel' and method 'onCancelClick'");
    target.mBtnCancel = finder.castView(view, R.id.btn_cancel, "field 'mBtnCancel'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onCancelClick(clicked);
      }
    });
    view = finder.findRequiredView(source, R.id.btn_confirm, "field 'mBtnSure' and method 'onConfirmClick'");
    target.mBtnSure = finder.castView(view, R.id.btn_confirm, "field 'mBtnSure'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onConfirmClick(clicked);
      }
    });
    view = finder.findRequiredView(source, R.id.iv_icon, "field 'mIvIcon'");
    target.mIvIcon = finder.castView(view, R.id.iv_icon, "field 'mIvIcon'");
    view = finder.findRequiredView(source, R.id.tv_title, "field 'mTvTitle'");
    target.mTvTitle = finder.castView(view, R.id.tv_title, "field 'mTvTitle'");
    view = finder.findRequiredView(source, R.id.tv_title_desc, "field 'mTvTitleDesc'");
    target.mTvTitleDesc = finder.castView(view, R.id.tv_title_desc, "field 'mTvTitleDesc'");
  }

  @Override public void unbind(T target) {
    target.mBtnCancel = null;
    target.mBtnSure = null;
    target.mIvIcon = null;
    target.mTvTitle = null;
    target.mTvTitleDesc = null;
  }
}
