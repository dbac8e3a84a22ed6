/*
 * Looks up the style filter panel and the beautify panel by id for a FilterPanels and stores them
 * in its fields; unbind sets both back to null. Both ids must exist in the layout, since
 * findRequiredView fails otherwise.
 */
package com.melsatra.honor360.ui.capture.panels;

import android.view.View;

import butterknife.ButterKnife;

import com.melsatra.honor360.R;

public class FilterPanels$$ViewBinder<T extends FilterPanels> implements ButterKnife.ViewBinder<T> {

    @Override
    public void bind(ButterKnife.Finder finder, final T target, Object source) {
        target.filterPanel = (StyleFilterPanel) finder.castView((View) finder.findRequiredView(source, R.id.filterPanel, "field 'filterPanel'"), R.id.filterPanel, "field 'filterPanel'");
        target.beautifyPanel = (BeautifyPanel) finder.castView((View) finder.findRequiredView(source, R.id.beautifyPanel, "field 'beautifyPanel'"), R.id.beautifyPanel, "field 'beautifyPanel'");
    }

    @Override
    public void unbind(T target) {
        target.filterPanel = null;
        target.beautifyPanel = null;
    }
}
