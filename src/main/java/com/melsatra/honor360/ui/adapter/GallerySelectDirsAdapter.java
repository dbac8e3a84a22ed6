/*
 * Lists LocalDirectory entries with a check mark on each directory the GallerySelectDirsWatcher
 * reports as selected. It uses the same row layout as ListDirsAdapter but hides the arrow and the
 * file count. setWatcher must be called before any row binds.
 */
package com.melsatra.honor360.ui.adapter;

import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import cn.bingoogolapple.androidcommon.adapter.BGARecyclerViewAdapter;
import cn.bingoogolapple.androidcommon.adapter.BGAViewHolderHelper;

import com.melsatra.honor360.R;
import com.melsatra.honor360.model.local.LocalDirectory;
import com.melsatra.honor360.util.UIKit;

public class GallerySelectDirsAdapter extends BGARecyclerViewAdapter<Object> {

    /**
     * Asked once per row during binding. Selection lives in the watcher, so check marks change
     * only when the rows are bound again.
     */
    private GallerySelectDirsWatcher watcher;

    public GallerySelectDirsAdapter(RecyclerView recyclerView) {
        super(recyclerView, R.layout.view_list_dirs_item);
    }

    @Override
    protected void fillData(BGAViewHolderHelper helper, int position, Object model) {
        bindDirectory(helper, position, (LocalDirectory) model);
    }

    public void setWatcher(GallerySelectDirsWatcher watcher) {
        this.watcher = watcher;
    }

    protected void bindDirectory(BGAViewHolderHelper helper, int position, LocalDirectory directory) {
        // The shared layout's arrow and count are hidden here, since this list shows only names
        // and checks.
        helper.getView(R.id.arrow).setVisibility(View.GONE);
        helper.getTextView(R.id.numTextView).setVisibility(View.GONE);
        helper.getTextView(R.id.nameTextView).setText(directory.getDirName());
        // The all-files entry gets a light gray background and every other directory gets white.
        // Both colors are set because rows are recycled.
        if (directory.isTotalFiles()) {
            helper.getConvertView().setBackgroundColor(Color.LTGRAY);
        } else {
            helper.getConvertView().setBackgroundColor(Color.WHITE);
        }
        boolean selected = watcher.isDirectorySelected(directory);
        UIKit.setVisible(helper.getView(R.id.checkView), selected);
    }

    public interface GallerySelectDirsWatcher {

        boolean isDirectorySelected(LocalDirectory directory);
    }
}
