/*
 * Lists LocalDirectory entries by name with a file count. The all-files entry stands out with a
 * gray background and shows no count. It uses the same row layout as GallerySelectDirsAdapter but
 * hides the check view.
 */
package com.melsatra.honor360.ui.adapter;

import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import cn.bingoogolapple.androidcommon.adapter.BGARecyclerViewAdapter;
import cn.bingoogolapple.androidcommon.adapter.BGAViewHolderHelper;

import com.melsatra.honor360.R;
import com.melsatra.honor360.model.local.LocalDirectory;

public class ListDirsAdapter extends BGARecyclerViewAdapter<Object> {

    public ListDirsAdapter(RecyclerView recyclerView) {
        super(recyclerView, R.layout.view_list_dirs_item);
    }

    @Override
    protected void fillData(BGAViewHolderHelper helper, int position, Object model) {
        bindDirectory(helper, position, (LocalDirectory) model);
    }

    protected void bindDirectory(BGAViewHolderHelper helper, int position, LocalDirectory directory) {
        // This list never shows selection, so the shared layout's check view is always removed.
        helper.getView(R.id.checkView).setVisibility(View.GONE);
        helper.getTextView(R.id.nameTextView).setText(directory.getDirName());
        // The all-files entry hides its count and uses light gray. Every other directory shows its
        // count and uses white, and both branches set every property so recycled rows stay
        // correct.
        if (directory.isTotalFiles()) {
            helper.getTextView(R.id.numTextView).setVisibility(View.GONE);
            helper.getConvertView().setBackgroundColor(Color.LTGRAY);
        } else {
            // The count is filled into the num_of_file format string using the directory's child
            // count.
            helper.getTextView(R.id.numTextView).setText(helper.getConvertView().getContext().getString(R.string.num_of_file, directory.getChildrenCount()));
            helper.getTextView(R.id.numTextView).setVisibility(View.VISIBLE);
            helper.getConvertView().setBackgroundColor(Color.WHITE);
        }
    }
}
