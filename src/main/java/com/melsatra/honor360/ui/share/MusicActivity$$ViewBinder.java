/*
 * Wires the music picker's list view and confirm label into fields of the target activity, and
 * sends clicks on the confirm label, the header back button and the header title to that
 * activity's handlers. Every id is looked up with findRequiredView, so the layout must contain
 * each one.
 */
package com.melsatra.honor360.ui.share;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.melsatra.honor360.R;

public class MusicActivity$$ViewBinder<T extends com.melsatra.honor360.ui.share.MusicActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    target.mLvMusic = finder.castView((View) finder.findRequiredView(source, R.id.lv_music, "field 'mLvMusic'"), R.id.lv_music, "field 'mLvMusic'");
    View view;
    // One lookup serves both the mTvMusicSure field and its click listener, which is why the
    // message names both the field and the method.
    view = (View) finder.findRequiredView(source, R.id.tv_music_sure, "field 'mTvMusicSure' and method 'onSureClick'");
    target.mTvMusicSure = finder.castView(view, R.id.tv_music_sure, "field 'mTvMusicSure'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onSureClick();
      }
    });
    view = (View) finder.findRequiredView(source, R.id.headerBar_backBtn, "method 'onBackClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBackClick();
      }
    });
    // The title is wired to onBackClick just like the back button, so tapping the header title
    // also leaves the screen with a result.
    view = (View) finder.findRequiredView(source, R.id.headerBar_title, "method 'onBackClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBackClick();
      }
    });
  }

  /**
   * Only the two fields are cleared here; the click listeners stay attached to their views.
   */
  @Override
  public void unbind(T target) {
    target.mLvMusic = null;
    target.mTvMusicSure = null;
  }
}
