/*
 * Looks up radioGroup in the inflated view and assigns it to the ModeSwitcher, failing with the
 * quoted description if the id is missing; unbind clears the field again.
 */
package com.melsatra.honor360.ui.capture.components;

import android.view.View;
import android.widget.RadioGroup;

import butterknife.ButterKnife;

import com.melsatra.honor360.R;

public class ModeSwitcher$$ViewBinder<T extends ModeSwitcher> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        target.radioGroup = (RadioGroup) finder.castView((View) finder.findRequiredView(source, R.id.radioGroup, "field 'radioGroup'"), R.id.radioGroup, "field 'radioGroup'");
    }

    @Override
    public void unbind(T target) {
        target.radioGroup = null;
    }
}
