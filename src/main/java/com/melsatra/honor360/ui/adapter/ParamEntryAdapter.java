/*
 * Shows capture parameters as ParamEntryItem rows, marking the one that equals the controller's
 * selected parameter and enabling or disabling all rows together. setCaptureParamController must
 * be called before any row is bound, since binding queries the controller.
 */
package com.melsatra.honor360.ui.adapter;

import android.support.v7.widget.RecyclerView;

import cn.bingoogolapple.androidcommon.adapter.BGARecyclerViewAdapter;
import cn.bingoogolapple.androidcommon.adapter.BGAViewHolderHelper;

import com.melsatra.honor360.R;
import com.melsatra.honor360.service.camera.params.CaptureParam;
import com.melsatra.honor360.widget.ParamEntryItem;

public class ParamEntryAdapter extends BGARecyclerViewAdapter {

    private boolean enable = true;
    private CaptureParamController paramController;

    public ParamEntryAdapter(RecyclerView recyclerView) {
        super(recyclerView, R.layout.view_param_entry_item);
    }

    public void setCaptureParamController(CaptureParamController paramController) {
        this.paramController = paramController;
    }

    @Override
    protected void fillData(BGAViewHolderHelper helper, int position, Object model) {
        bindParamItem(helper, position, (CaptureParam)model);
    }

    protected void bindParamItem(BGAViewHolderHelper helper, int position, CaptureParam captureParam) {
        // The row layout's root view must be a ParamEntryItem, because the convert view is cast to
        // it.
        ParamEntryItem entryItem = (ParamEntryItem) helper.getConvertView();
        entryItem.setData(captureParam);
        entryItem.setSelected(captureParam.equals(paramController.getSelectedParam()));
        ((ParamEntryItem)helper.getConvertView()).setEnabled(enable);
    }


    public boolean isEnable() {
        return enable;
    }

    public void setEnable(boolean enable) {
        // Redraws every row so that the new enabled state reaches views already on screen.
        this.enable = enable;
        notifyDataSetChanged();
    }

    public interface CaptureParamController {
        CaptureParam getSelectedParam();
    }

}
