/*
 * Binds the link result screen: QR image, URL text, share icon and share panel fields. It also
 * attaches click handlers for the QR image, the share icon, the done button and the copy button,
 * each forwarding the clicked view to the target. The QR image and the share icon each come from
 * one lookup that feeds both the field and the listener. The done and copy buttons get listeners
 * only, so unbind clears just the four fields.
 */
package com.melsatra.honor360.ui.share;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.melsatra.honor360.R;

public class ShareLinkSuccessActivity$$ViewBinder<T extends com.melsatra.honor360.ui.share.ShareLinkSuccessActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = (View) finder.findRequiredView(source, R.id.qrCodeImageView, "field 'qrCodeImageView' and method 'onQrCodeClick'");
    target.qrCodeImageView = finder.castView(view, R.id.qrCodeImageView, "field 'qrCodeImageView'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onQrCodeClick(p0);
      }
    });
    target.urlTextView = finder.castView((View) finder.findRequiredView(source, R.id.urlTextView, "field 'urlTextView'"), R.id.urlTextView, "field 'urlTextView'");
    // The field is named ivShare while its id is shareBtn, and the message strings carry the field
    // and method names, not the id.
    view = (View) finder.findRequiredView(source, R.id.shareBtn, "field 'ivShare' and method 'onShareClick'");
    target.ivShare = finder.castView(view, R.id.shareBtn, "field 'ivShare'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onShareClick(p0);
      }
    });
    target.sharePanel = finder.castView((View) finder.findRequiredView(source, R.id.sharePanel, "field 'sharePanel'"), R.id.sharePanel, "field 'sharePanel'");
    // Done and copy have no backing fields, so they are looked up only to attach their listeners.
    view = (View) finder.findRequiredView(source, R.id.doneBtn, "method 'onDoneButtonClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onDoneButtonClick(p0);
      }
    });
    view = (View) finder.findRequiredView(source, R.id.copyBtn, "method 'onCopyButtonClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onCopyButtonClick(p0);
      }
    });
  }

  @Override
  public void unbind(T target) {
    target.qrCodeImageView = null;
    target.urlTextView = null;
    target.ivShare = null;
    target.sharePanel = null;
  }
}
