/*
 * Shows BeautifyFilter entries as panel cells. Each cell shows its level number, or a "no effect"
 * image at level zero, and a background highlights the filter the BeautifyController reports as
 * selected. setBeautifyController must be called before any row binds, because binding asks the
 * controller on every call.
 */
package com.melsatra.honor360.ui.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import cn.bingoogolapple.androidcommon.adapter.BGARecyclerViewAdapter;
import cn.bingoogolapple.androidcommon.adapter.BGAViewHolderHelper;

import com.melsatra.honor360.R;
import com.melsatra.honor360.service.work.filter.beautify.BeautifyFilter;
import com.melsatra.honor360.util.UIKit;

public class BeautifyPanelAdapter extends BGARecyclerViewAdapter<Object> {

    /**
     * Holds the current selection for the adapter, which keeps none of its own. A new selection
     * appears only after the rows are bound again.
     */
    private BeautifyController beautifyController;

    public BeautifyPanelAdapter(RecyclerView recyclerView) {
        super(recyclerView, R.layout.view_beautify_panel_item);
    }

    @Override
    protected void fillData(BGAViewHolderHelper helper, int position, Object model) {
        bindBeautifyFilter(helper, position, (BeautifyFilter) model);
    }

    public void setBeautifyController(BeautifyController beautifyController) {
        this.beautifyController = beautifyController;
    }

    protected void bindBeautifyFilter(BGAViewHolderHelper helper, int position, BeautifyFilter beautifyFilter) {
        int beautifyLevel = beautifyFilter.getBeautifyLevel();
        // Level 0 means no effect. For example, level 0 shows the none image and hides the number,
        // while level 3 hides the image and shows the text "3".
        if (beautifyLevel == 0) {
            helper.getView(R.id.noneEffectImageView).setVisibility(View.VISIBLE);
            helper.getTextView(R.id.beautyValueTextView).setVisibility(View.GONE);
        } else {
            helper.getView(R.id.noneEffectImageView).setVisibility(View.GONE);
            helper.getTextView(R.id.beautyValueTextView).setVisibility(View.VISIBLE);
            helper.getTextView(R.id.beautyValueTextView).setText(String.valueOf(beautifyLevel));
        }
        // Matching uses equals, so a different instance that is equal to the selected filter is
        // also highlighted.
        boolean selected = beautifyFilter.equals(beautifyController.getSelectedBeautifyFilter());
        UIKit.setVisible(helper.getView(R.id.bgImageView), selected);
    }

    public interface BeautifyController {
        BeautifyFilter getSelectedBeautifyFilter();
    }
}
