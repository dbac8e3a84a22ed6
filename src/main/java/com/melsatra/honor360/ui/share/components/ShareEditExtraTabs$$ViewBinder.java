/*
 * Binds the four view fields of ShareEditExtraTabs to views looked up by id in the source and sets
 * them back to null on unbind. findRequiredView fails when an id is missing and castView checks
 * the type, so the layout has to hold each id with a matching view class.
 */
package com.melsatra.honor360.ui.share.components;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import butterknife.ButterKnife;

import com.melsatra.honor360.R;

public class ShareEditExtraTabs$$ViewBinder<T extends com.melsatra.honor360.ui.share.components.ShareEditExtraTabs> implements ButterKnife.ViewBinder<T> {
    /**
     * ButterKnife.bind(this) in the ShareEditExtraTabs constructor reaches this method, so all
     * four fields are set before initRecyclerView runs.
     */
    @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        target.recyclerView = (RecyclerView) finder.castView((View)finder.findRequiredView(source, R.id.recyclerView, "field 'recyclerView'"), R.id.recyclerView, "field 'recyclerView'");
        target.extraPanels = (ViewGroup) finder.castView((View)finder.findRequiredView(source, R.id.extraPanels, "field 'extraPanels'"), R.id.extraPanels, "field 'extraPanels'");
        target.descriptionEditText = (EditText) finder.castView((View)finder.findRequiredView(source, R.id.extraDescription, "field 'descriptionEditText'"), R.id.extraDescription, "field 'descriptionEditText'");
        // The view with id extraAccessibility must be a ShareAccessibilityChooser for this cast to
        // succeed.
        target.accessibilityRecyclerView = (ShareAccessibilityChooser) finder.castView((View)finder.findRequiredView(source, R.id.extraAccessibility, "field 'accessibilityRecyclerView'"), R.id.extraAccessibility, "field 'accessibilityRecyclerView'");
    }

    /**
     * Dropping the references lets the views be released when the target is unbound.
     */
    @Override public void unbind(T target) {
        target.recyclerView = null;
        target.extraPanels = null;
        target.descriptionEditText = null;
        target.accessibilityRecyclerView = null;
    }
}
