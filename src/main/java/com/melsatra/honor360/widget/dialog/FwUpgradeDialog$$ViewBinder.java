/*
 * Binds the firmware upgrade dialog's ten view fields to views in its layout and routes its three
 * clickable views to the dialog's handlers. bind resolves each id as required and casts it to the
 * field type, except the divider, which is stored as a plain View with no cast. The confirm and
 * cancel buttons share the one-argument onClick, which tells them apart by view id, while the back
 * image calls the no-argument onClick. unbind nulls every field, and the click listeners stay
 * attached to the views.
 */
package com.melsatra.honor360.widget.dialog;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.melsatra.honor360.R;

public class FwUpgradeDialog$$ViewBinder<T extends FwUpgradeDialog> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.image, "field 'image'");
    target.image = finder.castView(view, R.id.image, "field 'image'");
    view = finder.findRequiredView(source, R.id.titleTextView, "field 'titleTextView'");
    target.titleTextView = finder.castView(view, R.id.titleTextView, "field 'titleTextView'");
    view = finder.findRequiredView(source, R.id.line, "field 'line'");
    target.line = view;
    view = finder.findRequiredView(source, R.id.progressbar_update, "field 'progressbarUpdate'");
    target.progressbarUpdate = finder.castView(view, R.id.progressbar_update, "field 'progressbarUpdate'");
    view = finder.findRequiredView(source, R.id.messageTextView, "field 'messageTextView'");
    target.messageTextView = finder.castView(view, R.id.messageTextView, "field 'messageTextView'");
    view = finder.findRequiredView(source, R.id.not_prompt_cb, "field 'notPromptCb'");
    target.notPromptCb = finder.castView(view, R.id.not_prompt_cb, "field 'notPromptCb'");
    view = finder.findRequiredView(source, R.id.prompt_Layout, "field 'promptLayout'");
    target.promptLayout = finder.castView(view, R.id.prompt_Layout, "field 'promptLayout'");
    view = finder.findRequiredView(source, R.id.sure_btn_update, "field 'sureBtnUpdate' and method 'onClick'");
    target.sureBtnUpdate = finder.castView(view, R.id.sure_btn_update, "field 'sureBtnUpdate'");
    // A debouncing listener ignores further clicks on any view until the main thread has posted
    // back, so a quick double tap reaches the handler only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = finder.findRequiredView(source, R.id.cancel_btn_update, "field 'cancelBtnUpdate' and method 'onClick'");
    target.cancelBtnUpdate = finder.castView(view, R.id.cancel_btn_update, "field 'cancelBtnUpdate'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = finder.findRequiredView(source, R.id.iv_backe, "field 'ivBacke' and method 'onClick'");
    target.ivBacke = finder.castView(view, R.id.iv_backe, "field 'ivBacke'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        // The clicked view is not passed on, because the no-argument handler only needs the
        // forced-update flag.
        target.onClick();
      }
    });
  }

  @Override public void unbind(T target) {
    target.image = null;
    target.titleTextView = null;
    target.line = null;
    target.progressbarUpdate = null;
    target.messageTextView = null;
    target.notPromptCb = null;
    target.promptLayout = null;
    target.sureBtnUpdate = null;
    target.cancelBtnUpdate = null;
    target.ivBacke = null;
  }
}
