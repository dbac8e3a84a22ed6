/*
 * Connects the one-cell row holder to its layout: bind finds the six views by id in the source,
 * casts each to its field's type and stores it, failing with the field name when one is missing,
 * and unbind nulls the same six fields. The adapter attaches click handlers to imageLayout and
 * likeLayout as soon as the holder is built, so both lookups must succeed.
 */
package com.melsatra.honor360.ui.adapter;

import android.view.View;

import butterknife.ButterKnife;

import com.melsatra.honor360.R;

public class DailyRecommendAdapter$MyNormalSingleViewHolder$$ViewBinder<T extends DailyRecommendAdapter.MyNormalSingleViewHolder>
    implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.iv_cover, "field 'coverIv'");
    target.coverIv = finder.castView(view, R.id.iv_cover, "field 'coverIv'");
    view = finder.findRequiredView(source, R.id.rl_image, "field 'imageLayout'");
    target.imageLayout = finder.castView(view, R.id.rl_image, "field 'imageLayout'");
    view = finder.findRequiredView(source, R.id.tv_location, "field 'locationTv'");
    target.locationTv = finder.castView(view, R.id.tv_location, "field 'locationTv'");
    view = finder.findRequiredView(source, R.id.tv_like, "field 'likeTv'");
    target.likeTv = finder.castView(view, R.id.tv_like, "field 'likeTv'");
    view = finder.findRequiredView(source, R.id.iv_ic_like, "field 'likeIv'");
    target.likeIv = finder.castView(view, R.id.iv_ic_like, "field 'likeIv'");
    view = finder.findRequiredView(source, R.id.ll_like, "field 'likeLayout'");
    target.likeLayout = finder.castView(view, R.id.ll_like, "field 'likeLayout'");
  }

  @Override
  public void unbind(T target) {
    target.coverIv = null;
    target.imageLayout = null;
    target.locationTv = null;
    target.likeTv = null;
    target.likeIv = null;
    target.likeLayout = null;
  }
}
