/*
 * Connects LiveFBFragment's annotated fields to the views of its inflated layout. bind looks up
 * each of the eight views by id in source, casts it to the field's declared type and assigns it to
 * the target. unbind sets the same eight fields back to null. bind needs the layout to exist
 * already, and after unbind every bound field is null again.
 */
package com.melsatra.honor360.ui.capture;

import android.view.View;

import butterknife.ButterKnife;

import com.melsatra.honor360.R;

public class LiveFBFragment$$ViewBinder<T extends LiveFBFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(ButterKnife.Finder finder, T target, Object source) {
    // Each findRequiredView call fails with the quoted field name when its id is absent from
    // source, so a layout that lacks any of these ids stops binding at that view.
    View view;
    view = finder.findRequiredView(source, R.id.ed_fb_title, "field 'mEdFbTitle'");
    target.mEdFbTitle = finder.castView(view, R.id.ed_fb_title, "field 'mEdFbTitle'");
    view = finder.findRequiredView(source, R.id.tv_fb_account, "field 'mTvFbAccount'");
    target.mTvFbAccount = finder.castView(view, R.id.tv_fb_account, "field 'mTvFbAccount'");
    view = finder.findRequiredView(source, R.id.tv_fb_share_to, "field 'mTvFbShareTo'");
    target.mTvFbShareTo = finder.castView(view, R.id.tv_fb_share_to, "field 'mTvFbShareTo'");
    view = finder.findRequiredView(source, R.id.tv_text_left, "field 'mTvTextLeft'");
    target.mTvTextLeft = finder.castView(view, R.id.tv_text_left, "field 'mTvTextLeft'");
    view = finder.findRequiredView(source, R.id.rl_fb_account, "field 'mRlFbAccount'");
    target.mRlFbAccount = finder.castView(view, R.id.rl_fb_account, "field 'mRlFbAccount'");
    view = finder.findRequiredView(source, R.id.rl_fb_share_to, "field 'mRlFbShareTo'");
    target.mRlFbShareTo = finder.castView(view, R.id.rl_fb_share_to, "field 'mRlFbShareTo'");
    view = finder.findRequiredView(source, R.id.list_fb_extra, "field 'recyclerView'");
    target.recyclerView = finder.castView(view, R.id.list_fb_extra, "field 'recyclerView'");
    view = finder.findRequiredView(source, R.id.tv_fb_extra, "field 'mTvExtra'");
    target.mTvExtra = finder.castView(view, R.id.tv_fb_extra, "field 'mTvExtra'");
  }

  @Override
  public void unbind(T target) {
    target.mEdFbTitle = null;
    target.mTvFbAccount = null;
    target.mTvFbShareTo = null;
    target.mTvTextLeft = null;
    target.mRlFbAccount = null;
    target.mRlFbShareTo = null;
    target.recyclerView = null;
    target.mTvExtra = null;
  }
}
