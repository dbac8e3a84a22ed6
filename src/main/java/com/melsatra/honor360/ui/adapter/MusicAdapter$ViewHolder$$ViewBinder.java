/*
 * Looks up the number, name and style views of a music row by id, casts them to the holder's field
 * types and stores them; unbind sets all three fields back to null.
 */
package com.melsatra.honor360.ui.adapter;

import android.view.View;

import butterknife.ButterKnife;

import com.melsatra.honor360.R;

public class MusicAdapter$ViewHolder$$ViewBinder<T extends MusicAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails if an id is absent, so the row layout must contain all three views.
    view = finder.findRequiredView(source, R.id.tv_num, "field 'tvNum'");
    target.tvNum = finder.castView(view, R.id.tv_num, "field 'tvNum'");
    view = finder.findRequiredView(source, R.id.tv_music_name, "field 'tvName'");
    target.tvName = finder.castView(view, R.id.tv_music_name, "field 'tvName'");
    view = finder.findRequiredView(source, R.id.tv_music_style, "field 'tvStyle'");
    target.tvStyle = finder.castView(view, R.id.tv_music_style, "field 'tvStyle'");
  }

  @Override public void unbind(T target) {
    target.tvNum = null;
    target.tvName = null;
    target.tvStyle = null;
  }
}
