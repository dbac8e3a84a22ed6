/*
 * Binds ListDirsActivity's list, pull-to-refresh layout and fragment container to its fields by
 * resource id. Each view is required, so a layout missing one fails at bind time, and unbind nulls
 * all three so that the activity no longer holds the old views.
 */
package com.melsatra.honor360.ui.gallery;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;

import butterknife.ButterKnife;

import com.melsatra.honor360.R;

public class ListDirsActivity$$ViewBinder<T extends ListDirsActivity> implements ButterKnife.ViewBinder<T> {
	@Override
	public void bind(final ButterKnife.Finder finder, final T target, Object source) {
		View view;
		view = (View) finder.findRequiredView(source, R.id.refreshView, "field 'refreshLayout'");
		target.refreshLayout = (SwipeRefreshLayout) finder.castView(view, R.id.refreshView, "field 'refreshLayout'");
		view = (View) finder.findRequiredView(source, R.id.recyclerView, "field 'recyclerView'");
		target.recyclerView = (RecyclerView) finder.castView(view, R.id.recyclerView, "field 'recyclerView'");
		// The container is found under R.id.fragment, the same id ListDirsActivity uses when it
		// adds ListDirItemsFragment.
		view = (View) finder.findRequiredView(source, R.id.fragment, "field 'fragmentContainer'");
		target.fragmentContainer = (FrameLayout) finder.castView(view, R.id.fragment, "field 'fragmentContainer'");
	}

	@Override
	public void unbind(T target) {
		target.refreshLayout = null;
		target.recyclerView = null;
		target.fragmentContainer = null;
	}
}
