/*
 * Binds the views of LiveInstaStartActivity: bind finds the invitation field, live button and
 * scroll view by id and stores each in the target's field. Clicks on the live button and on the
 * back view are routed to the target's onClick(View) through debouncing listeners. unbind clears
 * the three fields. The back view has no field, so only its listener is set.
 */
package com.melsatra.honor360.ui.capture;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ScrollView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.melsatra.honor360.R;

public class LiveInstaStartActivity$$ViewBinder<T extends LiveInstaStartActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with the quoted description if the id is absent from the layout, so
    // each of these views must exist.
    view = finder.findRequiredView(source, R.id.invitation_et, "field 'invitationEt'");
    target.invitationEt = finder.castView(view, R.id.invitation_et, "field 'invitationEt'");
    view = finder.findRequiredView(source, R.id.insta_live_btn, "field 'instaLiveBtn' and method 'onClick'");
    target.instaLiveBtn = finder.castView(view, R.id.insta_live_btn, "field 'instaLiveBtn'");
    // The debouncing listener drops rapid repeat clicks before they reach onClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.scrollView, "field 'scrollView'");
    target.scrollView = finder.castView(view, R.id.scrollView, "field 'scrollView'");
    view = finder.findRequiredView(source, R.id.back_set, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind(T target) {
    target.invitationEt = null;
    target.instaLiveBtn = null;
    target.scrollView = null;
  }
}
