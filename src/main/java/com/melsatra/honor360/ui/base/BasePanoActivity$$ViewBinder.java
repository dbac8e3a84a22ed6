/*
 * ButterKnife binder for BasePanoActivity: bind looks up the required panoDisplay view by id
 * through the finder and casts it into the field, and unbind clears the field.
 */
package com.melsatra.honor360.ui.base;

import android.view.View;

import butterknife.ButterKnife;

import com.melsatra.honor360.R;
import com.melsatra.honor360.widget.pano.PanoDisplay;

public class BasePanoActivity$$ViewBinder<T extends BasePanoActivity> implements ButterKnife.ViewBinder<T> {

   @Override
   public void bind(final ButterKnife.Finder finder, final T target, Object source) {
      View view;
      view = finder.findRequiredView(source, R.id.panoDisplay, "field 'panoDisplay'");
      target.panoDisplay = (PanoDisplay) finder.castView(view, R.id.panoDisplay, "field 'panoDisplay'");
   }

   @Override
   public void unbind(T target) {
      target.panoDisplay = null;
   }
}
