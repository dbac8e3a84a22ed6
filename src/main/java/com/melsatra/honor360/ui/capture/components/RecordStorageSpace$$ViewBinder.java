/*
 * Binds RecordStorageSpace's phone icon and storage text view into the target's fields when the
 * view is bound. ButterKnife's findRequiredView reports an error if either view is missing.
 * Unbinding clears both fields so the views are no longer held.
 */
package com.melsatra.honor360.ui.capture.components;

import android.view.View;

import butterknife.ButterKnife;

import com.melsatra.honor360.R;

public class RecordStorageSpace$$ViewBinder<T extends RecordStorageSpace> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.phone_iv, "field 'phoneIv'");
    target.phoneIv = finder.castView(view, R.id.phone_iv, "field 'phoneIv'");
    view = finder.findRequiredView(source, R.id.record_storage_space_tv, "field 'recordStorageSpaceTv'");
    target.recordStorageSpaceTv = finder.castView(view, R.id.record_storage_space_tv, "field 'recordStorageSpaceTv'");
  }

  @Override
  public void unbind(T target) {
    // Both fields are nulled in this order, mirroring the two lookups made in bind().
    target.phoneIv = null;
    target.recordStorageSpaceTv = null;
  }
}
