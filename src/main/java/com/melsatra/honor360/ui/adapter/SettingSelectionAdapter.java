/*
 * Lists the options of one SelectionItem in a RecyclerView, taking each row's label from
 * getDisplayValue and passing isOptionSelected's result to UIKit.setVisible for the check view.
 * The adapter holds no selection of its own, so rows show the SelectionItem's state each time they
 * are bound.
 */
package com.melsatra.honor360.ui.adapter;

import android.support.v7.widget.RecyclerView;

import cn.bingoogolapple.androidcommon.adapter.BGARecyclerViewAdapter;
import cn.bingoogolapple.androidcommon.adapter.BGAViewHolderHelper;

import com.melsatra.honor360.R;
import com.melsatra.honor360.service.setting.selection_items.SelectionItem;
import com.melsatra.honor360.util.UIKit;

public class SettingSelectionAdapter extends BGARecyclerViewAdapter<Object> {

    private SelectionItem selectionItem;

    public SettingSelectionAdapter(RecyclerView recyclerView, SelectionItem selectionItem) {
        super(recyclerView, R.layout.view_setting_selection_item);
        this.selectionItem = selectionItem;
    }

    @Override
    protected void fillData(BGAViewHolderHelper helper, int position, Object model) {
        final String displayValue = selectionItem.getDisplayValue(model);
        helper.getTextView(R.id.primaryTextView).setText(displayValue);
        UIKit.setVisible(helper.getView(R.id.checkView), selectionItem.isOptionSelected(model));
    }

}
