/*
 * Wires an ExposureParamPanel to its layout: bind looks up the exposure wheel and the auto
 * checkbox by id and stores them in the panel's fields. It also routes every checkbox change to
 * onAutoCheckedChanged, and unbind clears both fields.
 */
package com.melsatra.honor360.ui.capture.panels;

import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import butterknife.ButterKnife;

import com.melsatra.honor360.R;
import com.lantouzi.wheelview.WheelView;

public class ExposureParamPanel$$ViewBinder<T extends ExposureParamPanel> implements ButterKnife.ViewBinder<T> {

    @Override
    public void bind(ButterKnife.Finder finder, final T target, Object source) {
        target.wheelView = (WheelView) finder.castView((View) finder.findRequiredView(source, R.id.exposureWheelView, "field 'wheelView'"), R.id.exposureWheelView, "field 'wheelView'");
        View view;
        // The checkbox view is kept in a local because it both fills the field and receives the
        // change listener below. findRequiredView fails if the id is missing from the layout.
        view = (View) finder.findRequiredView(source, R.id.autoCheckBox, "field 'autoCheckBox' and method 'onAutoCheckedChanged'");
        target.autoCheckBox = (CheckBox) finder.castView(view, R.id.autoCheckBox, "field 'autoCheckBox'");
        ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                target.onAutoCheckedChanged(buttonView, isChecked);
            }
        });
    }

    @Override
    public void unbind(T target) {
        target.wheelView = null;
        target.autoCheckBox = null;
    }
}
