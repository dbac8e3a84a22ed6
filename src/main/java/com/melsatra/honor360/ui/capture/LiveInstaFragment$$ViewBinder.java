/*
 * Binds LiveInstaFragment's two annotated fields, the choice label and the invitation text field,
 * to views looked up by id in source. unbind clears both fields to null.
 */
package com.melsatra.honor360.ui.capture;

import android.view.View;

import butterknife.ButterKnife;

import com.melsatra.honor360.R;

public class LiveInstaFragment$$ViewBinder<T extends LiveInstaFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(ButterKnife.Finder finder, T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.live_choose_tv, "field 'liveChooseTv'");
    target.liveChooseTv = finder.castView(view, R.id.live_choose_tv, "field 'liveChooseTv'");
    view = finder.findRequiredView(source, R.id.invitation_et, "field 'invitationEt'");
    target.invitationEt = finder.castView(view, R.id.invitation_et, "field 'invitationEt'");
  }

  @Override
  public void unbind(T target) {
    target.liveChooseTv = null;
    target.invitationEt = null;
  }
}
