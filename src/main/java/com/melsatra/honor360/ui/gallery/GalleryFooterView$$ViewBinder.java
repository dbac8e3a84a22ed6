/*
 * ButterKnife view binder for GalleryFooterView. bind finds rootView, btnBuy and ivBgHalf by id,
 * keeping rootView as a plain View and casting the other two to their field types. unbind sets all
 * three fields back to null.
 */
package com.melsatra.honor360.ui.gallery;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import butterknife.ButterKnife;

import com.melsatra.honor360.R;

public class GalleryFooterView$$ViewBinder<T extends GalleryFooterView> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.rootView, "field 'rootView'");
    // No cast here because the field is declared as View.
    target.rootView = view;
    view = finder.findRequiredView(source, R.id.btn_buy, "field 'btnBuy'");
    target.btnBuy = finder.castView(view, R.id.btn_buy, "field 'btnBuy'");
    view = finder.findRequiredView(source, R.id.iv_bg_half, "field 'ivBgHalf'");
    target.ivBgHalf = finder.castView(view, R.id.iv_bg_half, "field 'ivBgHalf'");
  }

  @Override
  public void unbind(T target) {
    target.rootView = null;
    target.btnBuy = null;
    target.ivBgHalf = null;
  }
}
