/*
 * Binds the recyclerView and descriptionTextView fields of ShareEditSelectionTabs to views with
 * those ids in the source, failing when an id is missing or its view class does not match. It runs
 * from ButterKnife.bind in that class's constructor.
 */
package com.melsatra.honor360.ui.share.components;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.melsatra.honor360.R;

public class ShareEditSelectionTabs$$ViewBinder<T extends com.melsatra.honor360.ui.share.components.ShareEditSelectionTabs> implements ButterKnife.ViewBinder<T> {
    @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
      target.recyclerView = (RecyclerView) finder.castView((View)finder.findRequiredView(source, R.id.recyclerView, "field 'recyclerView'"), R.id.recyclerView, "field 'recyclerView'");
      target.descriptionTextView = (TextView) finder.castView((View)finder.findRequiredView(source, R.id.descriptionTextView, "field 'descriptionTextView'"), R.id.descriptionTextView, "field 'descriptionTextView'");
    }

    /**
     * Clearing both fields lets the views be released when the target is unbound.
     */
    @Override public void unbind(T target) {
      target.recyclerView = null;
      target.descriptionTextView = null;
    }
}
