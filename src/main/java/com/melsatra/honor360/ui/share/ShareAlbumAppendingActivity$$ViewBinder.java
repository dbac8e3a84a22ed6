/*
 * Binds the RecyclerView and the share-album frame into fields of the target activity, and routes
 * clicks on the preview button to onPreviewButtonClick with the clicked view. All three ids must
 * exist in the layout.
 */
package com.melsatra.honor360.ui.share;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.melsatra.honor360.R;

public class ShareAlbumAppendingActivity$$ViewBinder<T extends com.melsatra.honor360.ui.share.ShareAlbumAppendingActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    target.recyclerView = finder.castView((View) finder.findRequiredView(source, R.id.recyclerView, "field 'recyclerView'"), R.id.recyclerView, "field 'recyclerView'");
    target.shareAlbumFrame = finder.castView((View) finder.findRequiredView(source, R.id.shareAlbumFrame, "field 'shareAlbumFrame'"), R.id.shareAlbumFrame, "field 'shareAlbumFrame'");
    View view;
    // The preview button gets only a listener and no field, so unbind has nothing of its own to
    // clear.
    view = (View) finder.findRequiredView(source, R.id.previewBtn, "method 'onPreviewButtonClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onPreviewButtonClick(p0);
      }
    });
  }

  @Override
  public void unbind(T target) {
    target.recyclerView = null;
    target.shareAlbumFrame = null;
  }
}
