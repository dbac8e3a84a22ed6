/*
 * Wires the stitch screen's views into a StitchActivity. bind runs the base binding first. It then
 * looks up each required view in source, casts it and stores it in the matching field, and gives
 * the two back controls a listener that forwards to target.onClick. unbind clears the same fields
 * after the base unbind, so the field set in both methods must stay matched.
 */
package com.melsatra.honor360.ui.setting;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.melsatra.honor360.R;
import com.melsatra.honor360.ui.base.BasePanoActivity$$ViewBinder;

public class StitchActivity$$ViewBinder<T extends StitchActivity> extends BasePanoActivity$$ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // The base binding runs first so the inherited panorama views are set before this screen's own
    // fields.
    super.bind(finder, target, source);
    target.captureFlash = finder.castView((View) finder.findRequiredView(source, R.id.captureFlash, "field 'captureFlash'"), R.id.captureFlash, "field 'captureFlash'");
    View view;
    // findRequiredView fails when the id is absent from the layout, and the description string
    // names the field and method in that failure message.
    view = (View) finder.findRequiredView(source, R.id.iv_back, "field 'ivBack' and method 'onClick'");
    target.ivBack = finder.castView(view, R.id.iv_back, "field 'ivBack'");
    // The debouncing listener ignores further clicks until it re-enables, so a quick double tap
    // calls onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = (View) finder.findRequiredView(source, R.id.tv_back, "field 'tvBack' and method 'onClick'");
    target.tvBack = finder.castView(view, R.id.tv_back, "field 'tvBack'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.pbStitch = finder.castView((View) finder.findRequiredView(source, R.id.pb_stitch, "field 'pbStitch'"), R.id.pb_stitch, "field 'pbStitch'");
    target.ivStitchIcon = finder.castView((View) finder.findRequiredView(source, R.id.iv_stitch_icon, "field 'ivStitchIcon'"), R.id.iv_stitch_icon, "field 'ivStitchIcon'");
    target.tvStitchResult = finder.castView((View) finder.findRequiredView(source, R.id.tv_stitch_result, "field 'tvStitchResult'"), R.id.tv_stitch_result, "field 'tvStitchResult'");
    target.tvStitching = finder.castView((View) finder.findRequiredView(source, R.id.tv_stitching, "field 'tvStitching'"), R.id.tv_stitching, "field 'tvStitching'");
    target.stitchView = finder.castView((View) finder.findRequiredView(source, R.id.stitch_view, "field 'stitchView'"), R.id.stitch_view, "field 'stitchView'");
  }

  @Override
  public void unbind(T target) {
    // Nulling each field after the base unbind drops the activity's references to its views.
    super.unbind(target);
    target.captureFlash = null;
    target.ivBack = null;
    target.tvBack = null;
    target.pbStitch = null;
    target.ivStitchIcon = null;
    target.tvStitchResult = null;
    target.tvStitching = null;
    target.stitchView = null;
  }
}
