/*
 * Shows StyleFilter entries as cells, each with a preview image and a display name. Each cell also
 * has a selected or an unselected mask, depending on what the FilterController reports.
 * setFilterController must be called before any row binds.
 */
package com.melsatra.honor360.ui.adapter;

import android.support.v7.widget.RecyclerView;

import cn.bingoogolapple.androidcommon.adapter.BGARecyclerViewAdapter;
import cn.bingoogolapple.androidcommon.adapter.BGAViewHolderHelper;

import com.melsatra.honor360.R;
import com.melsatra.honor360.service.work.filter.style.StyleFilter;
import com.melsatra.honor360.util.UIKit;

public class FilterPanelAdapter extends BGARecyclerViewAdapter<Object> {

    /**
     * The source of the current selection, which is read again on every bind; the adapter stores
     * no selection itself.
     */
    private FilterController filterController;

    public FilterPanelAdapter(RecyclerView recyclerView) {
        super(recyclerView, R.layout.view_filter_panel_item);
    }

    @Override
    protected void fillData(BGAViewHolderHelper helper, int position, Object model) {
        bindStyleFilter(helper, position, (StyleFilter) model);
    }

    public void setFilterController(FilterController filterController) {
        this.filterController = filterController;
    }

    protected void bindStyleFilter(BGAViewHolderHelper helper, int position, StyleFilter filter) {
        helper.getImageView(R.id.previewImageView).setImageResource(filter.getFilterPreviewResId());
        helper.getTextView(R.id.filterNameTextView).setText(filter.getDisplayName());
        // Matching uses equals on the filter. The two masks are always set to opposite states, so
        // exactly one of them is visible per cell.
        boolean selected = filter.equals(filterController.getSelectedStyleFilter());
        UIKit.setVisible(helper.getView(R.id.selectedMask), selected);
        UIKit.setVisible(helper.getView(R.id.unselectedMask), !selected);
    }

    public interface FilterController {
        StyleFilter getSelectedStyleFilter();
    }
}
