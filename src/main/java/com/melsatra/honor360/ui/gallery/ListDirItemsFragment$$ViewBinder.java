/*
 * Copies the views of ListDirItemsFragment's inflated layout into the fragment's package-visible
 * fields and connects the buy button to the fragment's click handler. bind looks up each of the
 * eight views by resource id through the ButterKnife finder and casts it to its field type, except
 * fakeBottom, which stays a plain View. unbind nulls the same eight fields so the fragment no
 * longer references a discarded view tree. Every lookup is required, so a layout without one of
 * these ids fails in bind instead of leaving a null field.
 */
package com.melsatra.honor360.ui.gallery;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.melsatra.honor360.R;
import com.melsatra.honor360.widget.HeaderBar;
import com.melsatra.honor360.widget.SharePanel;

public class ListDirItemsFragment$$ViewBinder<T extends ListDirItemsFragment> implements ButterKnife.ViewBinder<T> {
	@Override
	public void bind(final ButterKnife.Finder finder, final T target, Object source) {
		View view;
		view = (View) finder.findRequiredView(source, R.id.headerBar, "field 'headerBar'");
		target.headerBar = (HeaderBar) finder.castView(view, R.id.headerBar, "field 'headerBar'");
		view = (View) finder.findRequiredView(source, R.id.fakeBottom, "field 'fakeBottom'");
		target.fakeBottom = view;
		view = (View) finder.findRequiredView(source, R.id.refreshView, "field 'refreshLayout'");
		target.refreshLayout = (SwipeRefreshLayout) finder.castView(view, R.id.refreshView, "field 'refreshLayout'");
		view = (View) finder.findRequiredView(source, R.id.recyclerView, "field 'recyclerView'");
		target.recyclerView = (RecyclerView) finder.castView(view, R.id.recyclerView, "field 'recyclerView'");
		view = (View) finder.findRequiredView(source, R.id.multiSelectFrame, "field 'multiSelectFrame'");
		target.multiSelectFrame = (MultiSelectGalleryFrame) finder.castView(view, R.id.multiSelectFrame, "field 'multiSelectFrame'");
		view = (View) finder.findRequiredView(source, R.id.sharePanel, "field 'sharePanel'");
		target.sharePanel = (SharePanel) finder.castView(view, R.id.sharePanel, "field 'sharePanel'");
		view = (View) finder.findRequiredView(source, R.id.iv_bg, "field 'ivBg'");
		target.ivBg = (ImageView) finder.castView(view, R.id.iv_bg, "field 'ivBg'");
		// The description names both the field and the handler method, so a failed lookup reports
		// both uses of this button.
		view = (View) finder.findRequiredView(source, R.id.btn_buy, "field 'btnBuy' and method 'onBtnBuyClick'");
		target.btnBuy = (Button) finder.castView(view, R.id.btn_buy, "field 'btnBuy'");
		// The debouncing listener collapses rapid repeated taps, so onBtnBuyClick runs once per
		// burst rather than once per tap.
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View v) {
				target.onBtnBuyClick(v);
			}
		});
	}

	@Override
	public void unbind(T target) {
		target.headerBar = null;
		target.fakeBottom = null;
		target.refreshLayout = null;
		target.recyclerView = null;
		target.multiSelectFrame = null;
		target.sharePanel = null;
		target.ivBg = null;
		target.btnBuy = null;
	}
}
