/*
 * Single-choice list of three fixed share destinations (timeline, pages, groups) with a tick on
 * the selected row. The constructor preselects the row whose label equals the given string and
 * otherwise the first row. A tap on any row moves the selection and redraws the list, and
 * getCurrentString and getPosition read the selection back.
 */
package com.melsatra.honor360.ui.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;

import cn.bingoogolapple.androidcommon.adapter.BGARecyclerViewAdapter;
import cn.bingoogolapple.androidcommon.adapter.BGAViewHolderHelper;

import com.melsatra.honor360.R;

import java.util.ArrayList;
import java.util.List;

public class ShareToAdapter extends BGARecyclerViewAdapter {

    /**
     * Index into items; it starts at 0, so the first destination is selected when nothing matches.
     */
    private int selectedPosition = 0;
    private Context context;
    private List<String> items;


    @Override
    protected void fillData(BGAViewHolderHelper helper, int position, Object model) {
        bindItem(helper, position, (String)model);
    }

    public ShareToAdapter(Context context, RecyclerView recyclerView, String temp) {
        super(recyclerView, R.layout.view_page_item);
        this.context = context;

        items = new ArrayList<String>();
        items.add(context.getString(R.string.share_to_timeline));
        items.add(context.getString(R.string.share_to_pages));
        items.add(context.getString(R.string.share_to_groups));
        addMoreData(items);

        // Labels are compared with exact equals; an empty or null temp, or no match, leaves the
        // selection at 0.
        if (!TextUtils.isEmpty(temp)) {
            for (int i = 0; i < items.size(); i++) {
                if(items.get(i).equals(temp)){
                    selectedPosition = i;
                }
            }
        }

        notifyDataSetChanged();
    }


    protected void bindItem(BGAViewHolderHelper helper, final int position, final String text) {
        helper.getTextView(R.id.item_tv).setText(text);
        // Both branches set the background, so a recycled row does not keep a stale tick.
        if(position == selectedPosition){
            helper.getView(R.id.item_right).setBackground(context.getResources().getDrawable(R.mipmap.ic_tick2));
        }else{
            helper.getView(R.id.item_right).setBackground(null);
        }

        helper.getView(R.id.item_fl).setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View view) {
                selectedPosition = position;
                // A full refresh is needed because the tick must also be cleared from the
                // previously selected row.
                notifyDataSetChanged();
            }
        });
    }

    public String getCurrentString(){
        return items.get(selectedPosition);
    }

    public int getPosition(){
        return selectedPosition;
    }
}
