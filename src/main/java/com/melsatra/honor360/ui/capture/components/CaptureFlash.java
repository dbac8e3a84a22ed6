/*
 * Overlay that plays a short white-out flash when a photo is taken. The view starts hidden.
 * doFlash animates alpha from 0 up to 0.8 and back to 0 over 120 ms, making the view visible as
 * the animation starts and hiding it again when it ends.
 */
package com.melsatra.honor360.ui.capture.components;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.melsatra.honor360.R;
import com.melsatra.honor360.ui.base.LayoutId;
import com.melsatra.honor360.ui.base.LayoutInjector;

@LayoutId(R.layout.widget_capture_flash)
public class CaptureFlash extends FrameLayout {

	public CaptureFlash(Context context, AttributeSet attrs) {
		super(context, attrs);
		LayoutInjector.injectView(this);
		hide();
	}

	private void hide() {
		setVisibility(GONE);
	}

	public void doFlash() {
		// With three evenly spaced keyframes, the 0.8 peak lands at the midpoint of the 120 ms
		// run.
		ObjectAnimator animator = ObjectAnimator
				.ofPropertyValuesHolder(this, PropertyValuesHolder.ofFloat("alpha", 0.0f, (float) 0.8, 0.0f))
				.setDuration(120);
		animator.addListener(new Animator.AnimatorListener() {

			@Override
			public void onAnimationStart(Animator animation) {
				setVisibility(VISIBLE);
			}

			@Override
			public void onAnimationRepeat(Animator animation) {
			}

			@Override
			public void onAnimationEnd(Animator animation) {
				setVisibility(GONE);
			}

			@Override
			public void onAnimationCancel(Animator animation) {
			}
		});
		animator.start();
	}

}
