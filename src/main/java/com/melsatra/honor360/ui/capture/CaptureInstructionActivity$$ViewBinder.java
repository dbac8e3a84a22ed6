/*
 * Binds CaptureInstructionActivity's pager, dot container, four dot buttons and close icon by id.
 * Close-icon clicks go to onClick through a debouncing listener, and unbind sets the seven fields
 * back to null. The class implements ViewBinder directly, so there is no base binder to call.
 */
package com.melsatra.honor360.ui.capture;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.melsatra.honor360.R;

public class CaptureInstructionActivity$$ViewBinder<T extends CaptureInstructionActivity> implements ButterKnife.ViewBinder<T> {
	@Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {

		View view;
		view = finder.findRequiredView(source, R.id.viewpager, "field 'mViewpager'");
		target.mViewpager = finder.castView(view, R.id.viewpager, "field 'mViewpager'");
		view = finder.findRequiredView(source, R.id.ll_dot_container, "field 'mLlDotContainer'");
		target.mLlDotContainer = finder.castView(view, R.id.ll_dot_container, "field 'mLlDotContainer'");
		view = finder.findRequiredView(source, R.id.iv1, "field 'mIv1'");
		target.mIv1 = finder.castView(view, R.id.iv1, "field 'mIv1'");
		view = finder.findRequiredView(source, R.id.iv2, "field 'mIv2'");
		target.mIv2 = finder.castView(view, R.id.iv2, "field 'mIv2'");
		view = finder.findRequiredView(source, R.id.iv3, "field 'mIv3'");
		target.mIv3 = finder.castView(view, R.id.iv3, "field 'mIv3'");
		view = finder.findRequiredView(source, R.id.iv4, "field 'mIv4'");
		target.mIv4 = finder.castView(view, R.id.iv4, "field 'mIv4'");
		// iv_close fills mIvClose and also gets the listener; onClick receives the view so it can
		// switch on its id.
		view = finder.findRequiredView(source, R.id.iv_close, "field 'mIvClose' and method 'onClick'");
		target.mIvClose = finder.castView(view, R.id.iv_close, "field 'mIvClose'");
		view.setOnClickListener(
			new DebouncingOnClickListener() {
					@Override public void doClick(
						View v
					) {
						target.onClick(v);
					}
				});
	}

	/**
	 * There is no super call because there is no base binder; the close icon keeps its click
	 * listener after the field is cleared.
	 */
	@Override public void unbind(T target) {
		target.mViewpager = null;
		target.mLlDotContainer = null;
		target.mIv1 = null;
		target.mIv2 = null;
		target.mIv3 = null;
		target.mIv4 = null;
		target.mIvClose = null;
	}
}
