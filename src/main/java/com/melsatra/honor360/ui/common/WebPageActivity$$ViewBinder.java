/*
 * Copies views from the activity's layout into WebPageActivity's fields and wires the four
 * navigation and share buttons to its single onClick handler. bind must run before the activity
 * reads any of these fields, and unbind clears them again, after which they are null.
 */
package com.melsatra.honor360.ui.common;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.melsatra.honor360.R;

/**
 * T is the activity type whose package-private fields receive the views, so subclasses of
 * WebPageActivity can be bound as well.
 */
public class WebPageActivity$$ViewBinder<T extends WebPageActivity> implements ButterKnife.ViewBinder<T> {
	@Override
	public void bind(final ButterKnife.Finder finder, final T target, Object source) {
		View view;
		// findRequiredView fails with the quoted description if the layout lacks the id, so every
		// id used here must exist in the bound layout.
		view = finder.findRequiredView(source, R.id.webView, "field 'webView'");
		target.webView = finder.castView(view, R.id.webView, "field 'webView'");
		view = finder.findRequiredView(source, R.id.headerBar, "field 'headerBar'");
		target.headerBar = finder.castView(view, R.id.headerBar, "field 'headerBar'");
		view = finder.findRequiredView(source, R.id.help_left, "field 'ivHelpLeft' and method 'onClick'");
		target.ivHelpLeft = finder.castView(view, R.id.help_left, "field 'ivHelpLeft'");
		// Each button gets its own debouncing listener, but all four forward to the same onClick,
		// which tells them apart by view id.
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View p0) {
				target.onClick(p0);
			}
		});
		view = finder.findRequiredView(source, R.id.help_right, "field 'ivHelpRight' and method 'onClick'");
		target.ivHelpRight = finder.castView(view, R.id.help_right, "field 'ivHelpRight'");
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View p0) {
				target.onClick(p0);
			}
		});
		view = finder.findRequiredView(source, R.id.help_refresh, "field 'ivHelpRefresh' and method 'onClick'");
		target.ivHelpRefresh = finder.castView(view, R.id.help_refresh, "field 'ivHelpRefresh'");
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View p0) {
				target.onClick(p0);
			}
		});
		view = finder.findRequiredView(source, R.id.help_share, "field 'ivHelpShare' and method 'onClick'");
		target.ivHelpShare = finder.castView(view, R.id.help_share, "field 'ivHelpShare'");
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View p0) {
				target.onClick(p0);
			}
		});
		view = finder.findRequiredView(source, R.id.sharePanel, "field 'sharePanel'");
		target.sharePanel = finder.castView(view, R.id.sharePanel, "field 'sharePanel'");
		view = finder.findRequiredView(source, R.id.loading_progress, "field 'loadingProgress'");
		target.loadingProgress = finder.castView(view, R.id.loading_progress, "field 'loadingProgress'");
	}

	/**
	 * Nulls every field set in bind so the activity holds no view references once unbound.
	 */
	@Override
	public void unbind(T target) {
		target.webView = null;
		target.headerBar = null;
		target.ivHelpLeft = null;
		target.ivHelpRight = null;
		target.ivHelpRefresh = null;
		target.ivHelpShare = null;
		target.sharePanel = null;
		target.loadingProgress = null;
	}
}
