/*
 * Extends the base panorama binder to bind ManualFixWorkActivity's angle wheel, angle text and
 * three buttons, routing each button's clicks to its own handler method. bind calls the parent
 * first so the inherited fields are set too. unbind mirrors this by clearing the parent's fields
 * and then these.
 */
package com.melsatra.honor360.ui.display;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.melsatra.honor360.R;
import com.melsatra.honor360.ui.base.BasePanoActivity$$ViewBinder;

public class ManualFixWorkActivity$$ViewBinder<T extends ManualFixWorkActivity> extends BasePanoActivity$$ViewBinder<T> {
	@Override
	public void bind(final ButterKnife.Finder finder, final T target, Object source) {
		super.bind(finder, target, source);
		View view;
		view = finder.findRequiredView(source, R.id.angleWheelView, "field 'angleWheelView'");
		target.angleWheelView = finder.castView(view, R.id.angleWheelView, "field 'angleWheelView'");
		// The layout id testView is bound to the field angleTextview.
		view = finder.findRequiredView(source, R.id.testView, "field 'angleTextview'");
		target.angleTextview = finder.castView(view, R.id.testView, "field 'angleTextview'");
		view = finder.findRequiredView(source, R.id.rotate90Btn, "field 'rotate90Btn' and method 'ratate90Degree'");
		// rotate90Btn is typed View in the activity, so no cast is needed.
		target.rotate90Btn = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View p0) {
				target.ratate90Degree(p0);
			}
		});
		// Cancel only asks the activity to confirm exit, while Done saves or resets the stored
		// correction.
		view = finder.findRequiredView(source, R.id.cancelBtn, "field 'cancelBtn' and method 'onCancelButtonClick'");
		target.cancelBtn = finder.castView(view, R.id.cancelBtn, "field 'cancelBtn'");
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View p0) {
				target.onCancelButtonClick(p0);
			}
		});
		view = finder.findRequiredView(source, R.id.doneBtn, "field 'doneBtn' and method 'onDoneButtonClick'");
		target.doneBtn = finder.castView(view, R.id.doneBtn, "field 'doneBtn'");
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View p0) {
				target.onDoneButtonClick(p0);
			}
		});
	}

	@Override
	public void unbind(T target) {
		super.unbind(target);
		target.angleWheelView = null;
		target.angleTextview = null;
		target.rotate90Btn = null;
		target.cancelBtn = null;
		target.doneBtn = null;
	}
}
