/*
 * Binds the recycler view with id recyclerView into a ParamEntryPanel's field, failing if the
 * layout lacks it, and clears the field on unbind.
 */
package com.melsatra.honor360.ui.capture.panels;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.ButterKnife;

import com.melsatra.honor360.R;

public class ParamEntryPanel$$ViewBinder<T extends ParamEntryPanel> implements ButterKnife.ViewBinder<T> {

    @Override
    public void bind(ButterKnife.Finder finder, final T target, Object source) {
        target.recyclerView = (RecyclerView) finder.castView((View) finder.findRequiredView(source, R.id.recyclerView, "field 'recyclerView'"), R.id.recyclerView, "field 'recyclerView'");
    }

    @Override
    public void unbind(T target) {
        target.recyclerView = null;
    }
}
