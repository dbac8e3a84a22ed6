/*
 * Shows logo choices, where each model is a logo filename. WorkLogoManager maps the filename to a
 * preview drawable and also holds the current selection, which is drawn as a ring around the
 * chosen logo. Because the selection lives in the manager, the ring moves only after the rows are
 * bound again.
 */
package com.melsatra.honor360.ui.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import cn.bingoogolapple.androidcommon.adapter.BGARecyclerViewAdapter;
import cn.bingoogolapple.androidcommon.adapter.BGAViewHolderHelper;

import com.melsatra.honor360.R;
import com.melsatra.honor360.service.work.WorkLogoManager;

public class ChooseLogoAdapter extends BGARecyclerViewAdapter<Object> {

    private WorkLogoManager logoManager;

    public ChooseLogoAdapter(RecyclerView recyclerView, WorkLogoManager logoManager) {
        super(recyclerView, R.layout.view_choose_logo_item);
        this.logoManager = logoManager;
    }

    @Override
    protected void fillData(BGAViewHolderHelper helper, int position, Object model) {
        bindLogo(helper, position, (String) model);
    }

    protected void bindLogo(BGAViewHolderHelper helper, int position, String logoFilename) {
        // Looks up the preview drawable id for this filename in the manager.
        Integer resId = logoManager.getLogoPreviewRes(logoFilename);
        helper.getImageView(R.id.logoImageView).setImageResource(resId);
        // Both branches set visibility because a recycled cell could still show the ring from an
        // earlier item. INVISIBLE keeps the ring's space in the cell.
        if (logoFilename.equals(logoManager.getSelectedLogo())) {
            helper.getView(R.id.ringView).setVisibility(View.VISIBLE);
        } else {
            helper.getView(R.id.ringView).setVisibility(View.INVISIBLE);
        }
    }
}
