/*
 * Shows the options of one SelectionItem, looked up by the int id in the launching intent, under a
 * header bar titled by that item. handleIntent must run before initViews and initData, since both
 * read selectionItem. Tapping a row passes that option to the item's onOptionSelected, then
 * redraws the list so the new choice shows.
 */
package com.melsatra.honor360.ui.setting;

import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import butterknife.Bind;

import cn.bingoogolapple.androidcommon.adapter.BGAOnRVItemClickListener;

import com.melsatra.honor360.R;
import com.melsatra.honor360.service.setting.selection_items.SelectionItem;
import com.melsatra.honor360.ui.adapter.SettingSelectionAdapter;
import com.melsatra.honor360.ui.base.BaseActivity;
import com.melsatra.honor360.ui.base.LayoutId;
import com.melsatra.honor360.widget.HeaderBar;

@LayoutId(R.layout.activity_setting_selection)
public class SettingSelectionActivity extends BaseActivity implements BGAOnRVItemClickListener {

    public static final String PK_selectionId = "selectionId";

    @Bind(R.id.headerBar)
    HeaderBar headerBar;
    @Bind(R.id.recyclerView)
    RecyclerView recyclerView;

    private SettingSelectionAdapter adapter;
    private int selectionId;
    private SelectionItem selectionItem;

    @Override
    protected void handleIntent(Intent intent) {
        // If the extra is absent, the id defaults to 0, which is passed to getInstanceForId
        // unchanged.
        selectionId = intent.getIntExtra(PK_selectionId, 0);
        selectionItem = SelectionItem.getInstanceForId(selectionId);
    }

    @Override
    protected void initViews() {
        headerBar.setTitle(selectionItem.getTitle());

        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new SettingSelectionAdapter(recyclerView, selectionItem);
        recyclerView.setAdapter(adapter);
        // Registering this activity as the listener sends row taps to onRVItemClick below.
        adapter.setOnRVItemClickListener(this);
    }

    @Override
    protected void initData() {
        adapter.setData(selectionItem.getOptions());
    }

    @Override
    public void onRVItemClick(ViewGroup button, View parent, int position) {
        // The item records the choice itself; the adapter keeps the same data list and is only
        // redrawn.
        selectionItem.onOptionSelected(adapter.getItem(position));
        adapter.notifyDataSetChangedWrapper();
    }
}
