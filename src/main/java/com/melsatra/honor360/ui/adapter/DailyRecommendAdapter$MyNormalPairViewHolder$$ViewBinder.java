/*
 * Connects the two-cell row holder to its inflated layout, filling seven fields for the left cell
 * and seven matching fields for the right cell. bind runs when the holder's constructor calls
 * ButterKnife.bind. It looks up each id inside the source view and casts the result to the field's
 * declared type. An id missing from the layout, or a view of another type, makes it fail with a
 * message naming the field. unbind sets the same fourteen fields back to null so the holder stops
 * referring to those views. The adapter reads these fields right after construction to attach its
 * click handlers, so bind has to finish first.
 */
package com.melsatra.honor360.ui.adapter;

import android.view.View;

import butterknife.ButterKnife;

import com.melsatra.honor360.R;

public class DailyRecommendAdapter$MyNormalPairViewHolder$$ViewBinder<T extends DailyRecommendAdapter.MyNormalPairViewHolder>
    implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(ButterKnife.Finder finder, final T target, Object source) {
    // The one local is reused for every lookup; each field is assigned from the view found for its
    // own id, with the left cell first and then the right.
    View view;
    view = finder.findRequiredView(source, R.id.iv_left_cover, "field 'coverLeftIv'");
    target.coverLeftIv = finder.castView(view, R.id.iv_left_cover, "field 'coverLeftIv'");
    view = finder.findRequiredView(source, R.id.rl_left_image, "field 'imageLeftLayout'");
    target.imageLeftLayout = finder.castView(view, R.id.rl_left_image, "field 'imageLeftLayout'");
    view = finder.findRequiredView(source, R.id.ll_left_gps, "field 'gpsLeftLayout'");
    target.gpsLeftLayout = finder.castView(view, R.id.ll_left_gps, "field 'gpsLeftLayout'");
    view = finder.findRequiredView(source, R.id.tv_left_location, "field 'locationLeftTv'");
    target.locationLeftTv = finder.castView(view, R.id.tv_left_location, "field 'locationLeftTv'");
    view = finder.findRequiredView(source, R.id.tv_left_like, "field 'likeLeftTv'");
    target.likeLeftTv = finder.castView(view, R.id.tv_left_like, "field 'likeLeftTv'");
    view = finder.findRequiredView(source, R.id.iv_left_like, "field 'likeLeftIv'");
    target.likeLeftIv = finder.castView(view, R.id.iv_left_like, "field 'likeLeftIv'");
    view = finder.findRequiredView(source, R.id.ll_left_like, "field 'likeLeftLayout'");
    target.likeLeftLayout = finder.castView(view, R.id.ll_left_like, "field 'likeLeftLayout'");
    view = finder.findRequiredView(source, R.id.iv_right_cover, "field 'coverRightIv'");
    target.coverRightIv = finder.castView(view, R.id.iv_right_cover, "field 'coverRightIv'");
    view = finder.findRequiredView(source, R.id.rl_right_image, "field 'imageRightLayout'");
    target.imageRightLayout = finder.castView(view, R.id.rl_right_image, "field 'imageRightLayout'");
    view = finder.findRequiredView(source, R.id.ll_right_gps, "field 'gpsRightLayout'");
    target.gpsRightLayout = finder.castView(view, R.id.ll_right_gps, "field 'gpsRightLayout'");
    view = finder.findRequiredView(source, R.id.tv_right_location, "field 'locationRightTv'");
    target.locationRightTv = finder.castView(view, R.id.tv_right_location, "field 'locationRightTv'");
    view = finder.findRequiredView(source, R.id.tv_right_like, "field 'likeRightTv'");
    target.likeRightTv = finder.castView(view, R.id.tv_right_like, "field 'likeRightTv'");
    view = finder.findRequiredView(source, R.id.iv_right_like, "field 'likeRightIv'");
    target.likeRightIv = finder.castView(view, R.id.iv_right_like, "field 'likeRightIv'");
    view = finder.findRequiredView(source, R.id.ll_right_like, "field 'likeRightLayout'");
    target.likeRightLayout = finder.castView(view, R.id.ll_right_like, "field 'likeRightLayout'");
  }

  @Override
  public void unbind(T target) {
    target.coverLeftIv = null;
    target.imageLeftLayout = null;
    target.gpsLeftLayout = null;
    target.locationLeftTv = null;
    target.likeLeftTv = null;
    target.likeLeftIv = null;
    target.likeLeftLayout = null;
    target.coverRightIv = null;
    target.imageRightLayout = null;
    target.gpsRightLayout = null;
    target.locationRightTv = null;
    target.likeRightTv = null;
    target.likeRightIv = null;
    target.likeRightLayout = null;
  }
}
