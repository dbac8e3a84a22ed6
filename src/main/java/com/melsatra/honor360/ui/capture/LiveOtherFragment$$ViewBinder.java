/*
 * Binds LiveOtherFragment's address field, clear button and address container by id. Clear-button
 * clicks go, debounced, to the target's no-argument onClick. unbind nulls all three fields, so the
 * fragment must not use them after that.
 */
package com.melsatra.honor360.ui.capture;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.melsatra.honor360.R;

public class LiveOtherFragment$$ViewBinder<T extends LiveOtherFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.invitation_et, "field 'invitationEt'");
    target.invitationEt = finder.castView(view, R.id.invitation_et, "field 'invitationEt'");
    // This description covers both the field and the click method, and findRequiredView reports it
    // if the id is missing.
    view = finder.findRequiredView(source, R.id.clear_btn, "field 'clearBtn' and method 'onClick'");
    target.clearBtn = finder.castView(view, R.id.clear_btn, "field 'clearBtn'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick();
      }
    });
    view = finder.findRequiredView(source, R.id.address_edit, "field 'addressEdit'");
    target.addressEdit = finder.castView(view, R.id.address_edit, "field 'addressEdit'");
  }

  @Override
  public void unbind(T target) {
    target.invitationEt = null;
    target.clearBtn = null;
    target.addressEdit = null;
  }
}
