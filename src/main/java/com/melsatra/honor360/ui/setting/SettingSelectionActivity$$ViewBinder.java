/*
 * Binds the selection screen's header bar and recycler view by id, failing if either is missing
 * from the layout, and casts each view to its field type. unbind sets both fields back to null.
 */
package com.melsatra.honor360.ui.setting;

import android.view.View;

import butterknife.ButterKnife;

import com.melsatra.honor360.R;

public class SettingSelectionActivity$$ViewBinder<T extends SettingSelectionActivity> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.headerBar, "field 'headerBar'");
        target.headerBar = finder.castView(view, R.id.headerBar, "field 'headerBar'");
        view = finder.findRequiredView(source, R.id.recyclerView, "field 'recyclerView'");
        target.recyclerView = finder.castView(view, R.id.recyclerView, "field 'recyclerView'");
    }

    @Override
    public void unbind(T target) {
        target.headerBar = null;
        target.recyclerView = null;
    }
}
