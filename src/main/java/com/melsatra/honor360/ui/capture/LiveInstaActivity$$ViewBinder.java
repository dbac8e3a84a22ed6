/*
 * Connects LiveInstaActivity's twenty-four view fields to the views in its layout, and gives seven
 * of those views click listeners that all forward to the activity's single onClick(View). bind
 * looks up each view by resource id through the Finder, which throws if a required view is
 * missing. It then casts the view to the field's declared type and stores it on the target. unbind
 * sets the same fields back to null, so bind has to run after the layout is inflated and before
 * any field is read.
 */
package com.melsatra.honor360.ui.capture;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.melsatra.honor360.R;

/**
 * T is bounded by LiveInstaActivity, so the binder also accepts subclasses of the activity, and
 * their inherited fields get bound the same way.
 */
public class LiveInstaActivity$$ViewBinder<T extends LiveInstaActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // Reused for each view that needs both a field and a listener, so that a single lookup feeds
    // both the cast and setOnClickListener.
    View view;
    // The description string is used only in the error raised when the id is not present in the
    // layout.
    view = finder.findRequiredView(source, R.id.back_set, "field 'backSet' and method 'onClick'");
    target.backSet = finder.castView(view, R.id.back_set, "field 'backSet'");
    // DebouncingOnClickListener drops further clicks until the main thread has run its reset, so a
    // fast double tap calls onClick only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // Views that have no listener use the chained form, which does the lookup and the cast in a
    // single expression.
    target.backTitleText = finder.castView(finder.findRequiredView(source, R.id.backTitleText, "field 'backTitleText'"), R.id.backTitleText, "field 'backTitleText'");
    target.liveStartTitle = finder.castView(finder.findRequiredView(source, R.id.live_start_title, "field 'liveStartTitle'"), R.id.live_start_title, "field 'liveStartTitle'");
    // The http and rtmp check boxes are bound here, but their change listeners are attached later
    // by the activity itself.
    target.httpType = finder.castView(finder.findRequiredView(source, R.id.http_type, "field 'httpType'"), R.id.http_type, "field 'httpType'");
    target.rtmpType = finder.castView(finder.findRequiredView(source, R.id.rtmp_type, "field 'rtmpType'"), R.id.rtmp_type, "field 'rtmpType'");
    target.liveTypeLayout = finder.castView(finder.findRequiredView(source, R.id.live_type_layout, "field 'liveTypeLayout'"), R.id.live_type_layout, "field 'liveTypeLayout'");
    target.qrIv = finder.castView(finder.findRequiredView(source, R.id.qr_iv, "field 'qrIv'"), R.id.qr_iv, "field 'qrIv'");
    target.liveChooseTv = finder.castView(finder.findRequiredView(source, R.id.live_choose_tv, "field 'liveChooseTv'"), R.id.live_choose_tv, "field 'liveChooseTv'");
    target.invitationEt = finder.castView(finder.findRequiredView(source, R.id.invitation_et, "field 'invitationEt'"), R.id.invitation_et, "field 'invitationEt'");
    view = finder.findRequiredView(source, R.id.copy_btn, "field 'copyBtn' and method 'onClick'");
    target.copyBtn = finder.castView(view, R.id.copy_btn, "field 'copyBtn'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.share_btn, "field 'shareBtn' and method 'onClick'");
    target.shareBtn = finder.castView(view, R.id.share_btn, "field 'shareBtn'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // addressEdit is a plain layout container, bound only so that its field is filled in; it gets
    // no listener.
    target.addressEdit = finder.castView(finder.findRequiredView(source, R.id.address_edit, "field 'addressEdit'"), R.id.address_edit, "field 'addressEdit'");
    target.rateNumTv = finder.castView(finder.findRequiredView(source, R.id.rate_num_tv, "field 'rateNumTv'"), R.id.rate_num_tv, "field 'rateNumTv'");
    target.rateSize = finder.castView(finder.findRequiredView(source, R.id.rateSize, "field 'rateSize'"), R.id.rateSize, "field 'rateSize'");
    view = finder.findRequiredView(source, R.id.rate_num, "field 'rateNum' and method 'onClick'");
    target.rateNum = finder.castView(view, R.id.rate_num, "field 'rateNum'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.resolutionNumTv = finder.castView(finder.findRequiredView(source, R.id.resolution_num_tv, "field 'resolutionNumTv'"), R.id.resolution_num_tv, "field 'resolutionNumTv'");
    target.resolutionSize = finder.castView(finder.findRequiredView(source, R.id.resolutionSize, "field 'resolutionSize'"), R.id.resolutionSize, "field 'resolutionSize'");
    view = finder.findRequiredView(source, R.id.resolution_num, "field 'resolutionNum' and method 'onClick'");
    target.resolutionNum = finder.castView(view, R.id.resolution_num, "field 'resolutionNum'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.recallRateNumTv = finder.castView(finder.findRequiredView(source, R.id.recall_rate_num_tv, "field 'recallRateNumTv'"), R.id.recall_rate_num_tv, "field 'recallRateNumTv'");
    target.recallRateSize = finder.castView(finder.findRequiredView(source, R.id.recallRateSize, "field 'recallRateSize'"), R.id.recallRateSize, "field 'recallRateSize'");
    // Unlike rateNum and resolutionNum, recallRateNum is bound without a listener, so tapping it
    // never reaches onClick.
    target.recallRateNum = finder.castView(finder.findRequiredView(source, R.id.recall_rate_num, "field 'recallRateNum'"), R.id.recall_rate_num, "field 'recallRateNum'");
    view = finder.findRequiredView(source, R.id.insta_live_btn, "field 'instaLiveBtn' and method 'onClick'");
    target.instaLiveBtn = finder.castView(view, R.id.insta_live_btn, "field 'instaLiveBtn'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // This listener forwards to onClick like the others, and what a tap does is decided entirely
    // by the activity's switch on the view id.
    view = finder.findRequiredView(source, R.id.activity_live_address, "field 'activityLiveAddress' and method 'onClick'");
    target.activityLiveAddress = finder.castView(view, R.id.activity_live_address, "field 'activityLiveAddress'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.sharePanel = finder.castView(finder.findRequiredView(source, R.id.sharePanel, "field 'sharePanel'"), R.id.sharePanel, "field 'sharePanel'");
  }

  /**
   * Only the fields are cleared here; the listeners set in bind stay attached to the views.
   */
  @Override public void unbind(T target) {
    target.backSet = null;
    target.backTitleText = null;
    target.liveStartTitle = null;
    target.httpType = null;
    target.rtmpType = null;
    target.liveTypeLayout = null;
    target.qrIv = null;
    target.liveChooseTv = null;
    target.invitationEt = null;
    target.copyBtn = null;
    target.shareBtn = null;
    target.addressEdit = null;
    target.rateNumTv = null;
    target.rateSize = null;
    target.rateNum = null;
    target.resolutionNumTv = null;
    target.resolutionSize = null;
    target.resolutionNum = null;
    target.recallRateNumTv = null;
    target.recallRateSize = null;
    target.recallRateNum = null;
    target.instaLiveBtn = null;
    target.activityLiveAddress = null;
    target.sharePanel = null;
  }
}
