/*
 * Looks up the name and comment views of a live comment row by id and stores them in the holder's
 * fields, then clears those fields again on unbind.
 */
package com.melsatra.honor360.ui.adapter;

import android.view.View;

import butterknife.ButterKnife;

import com.melsatra.honor360.R;

public class LiveCommentAdapter$CommendViewHolder$$ViewBinder<T extends LiveCommentAdapter.CommendViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails if the id is absent from the row layout, so both views must exist
    // there.
    view = finder.findRequiredView(source, R.id.tv_name, "field 'nameTv'");
    target.nameTv = finder.castView(view, R.id.tv_name, "field 'nameTv'");
    view = finder.findRequiredView(source, R.id.etv_comment, "field 'commentEtv'");
    target.commentEtv = finder.castView(view, R.id.etv_comment, "field 'commentEtv'");
  }

  @Override public void unbind(T target) {
    target.nameTv = null;
    target.commentEtv = null;
  }
}
