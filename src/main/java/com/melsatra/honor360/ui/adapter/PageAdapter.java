/*
 * Lists the user's pages in a RecyclerView and tracks one selected index, which shows a tick and
 * moves when a row is tapped. The first constructor takes the user id from the current Profile or,
 * if there is none, from an FbUtil callback, then fetches the pages and appends them when they
 * arrive. The second constructor takes a ready list. Both preselect the row whose id matches the
 * given page, and getCurrentPage returns the row at the selected index.
 */
package com.melsatra.honor360.ui.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import cn.bingoogolapple.androidcommon.adapter.BGARecyclerViewAdapter;
import cn.bingoogolapple.androidcommon.adapter.BGAViewHolderHelper;

import com.melsatra.honor360.R;
import com.melsatra.honor360.model.fb.Page;
import com.melsatra.honor360.util.FbUtil;
import com.facebook.Profile;

import java.util.List;

public class PageAdapter extends BGARecyclerViewAdapter {

    private Context context;
    /**
     * Starts at 0; becomes -1 when exactly one page is loaded, and a matching page id overrides
     * either value.
     */
    private int selectedIndex = 0;
    private String userId;

    @Override
    protected void fillData(BGAViewHolderHelper helper, int position, Object model) {
        bindItem(helper, position, (Page) model);
    }

    public PageAdapter(Context context, RecyclerView recyclerView, final Page page) {
        super(recyclerView, R.layout.view_page_item);
        this.context = context;
        if (Profile.getCurrentProfile() != null) {
            userId = Profile.getCurrentProfile().getId();
            loadPages(page);
        } else {
            FbUtil.getUserId(new FbUtil.FbIdListener() {
                @Override
                public void onGetId(String id) {
                    userId = id;
                    loadPages(page);
                }

                @Override
                public void onError(Exception e) {
                    e.printStackTrace();
                }
            });
        }
    }

    public PageAdapter(Context context, RecyclerView recyclerView, List<Page> pages, Page page) {
        super(recyclerView, R.layout.view_page_item);
        this.context = context;
        addMoreData(pages);
        // A single page starts with no tick unless it matches page below.
        if (pages.size() == 1) {
            selectedIndex = -1;
        }
        if (page != null) {
            // The loop does not stop at a match, so with duplicate ids the last match wins.
            for (int i = 0; i < pages.size(); i++) {
                if (pages.get(i).getId().equals(page.getId())) {
                    selectedIndex = i;
                }
            }
        }
        notifyDataSetChanged();
    }

    private void loadPages(final Page page) {
        FbUtil.getPages(new FbUtil.FbPageListener() {
            @Override
            public void onGetPage(List<Page> pages) {
                if (pages.size() == 1) {
                    selectedIndex = -1;
                }
                if (page != null) {
                    for (int i = 0; i < pages.size(); i++) {
                        if (pages.get(i).getId().equals(page.getId())) {
                            selectedIndex = i;
                        }
                    }
                }
                // selectedIndex is settled before addMoreData, so it is already in place when the
                // new rows are bound.
                addMoreData(pages);
            }

            @Override
            public void onError(Exception error) {
                error.printStackTrace();
            }
        }, userId);
    }

    protected void bindItem(BGAViewHolderHelper helper, final int position, Page page) {
        helper.getTextView(R.id.item_tv).setText(page.getName());
        if (position == selectedIndex) {
            helper.getView(R.id.item_right).setBackground(context.getResources().getDrawable(R.mipmap.ic_tick2));
        } else {
            helper.getView(R.id.item_right).setBackground(null);
        }
        // The listener captures the position of this bind; a tap moves the selection there and
        // redraws all rows so the old tick is cleared.
        helper.getView(R.id.item_fl).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                selectedIndex = position;
                notifyDataSetChanged();
            }
        });
    }

    public Page getCurrentPage() {
        return (Page) getData().get(selectedIndex);
    }

}
