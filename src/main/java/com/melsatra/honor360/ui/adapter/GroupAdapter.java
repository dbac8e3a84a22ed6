/*
 * Lists Facebook groups and puts a tick on the selected row; tapping a row moves the tick. The
 * groups either come straight from the caller or are fetched through FbUtil for the current user.
 * In the fetch path the user id comes from the cached Profile or, failing that, from an
 * asynchronous FbUtil lookup. In that path, rows appear only after the callbacks return, and
 * errors are only printed. getCurrentGroup returns the group at the current selected index.
 */
package com.melsatra.honor360.ui.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import cn.bingoogolapple.androidcommon.adapter.BGARecyclerViewAdapter;
import cn.bingoogolapple.androidcommon.adapter.BGAViewHolderHelper;

import com.melsatra.honor360.R;
import com.melsatra.honor360.model.fb.Group;
import com.melsatra.honor360.util.FbUtil;
import com.facebook.Profile;

import java.util.List;

public class GroupAdapter extends BGARecyclerViewAdapter<Object> {

    private Context context;
    private String userId;
    /**
     * Starts at 0, becomes -1 when exactly one group is loaded, and is then overwritten by any
     * group whose id matches the saved group. For example, with groups [A, B, C] and a saved group
     * B it becomes 1; with one group and no saved group it stays -1 and no row shows a tick.
     */
    private int selectedIndex = 0;

    public GroupAdapter(Context context, RecyclerView recyclerView, final Group savedGroup) {
        super(recyclerView, R.layout.view_page_item);
        this.context = context;
        // With a cached profile the id is available right away; otherwise loading the groups waits
        // until FbUtil returns the id.
        if (Profile.getCurrentProfile() != null) {
            userId = Profile.getCurrentProfile().getId();

            loadGroups(savedGroup);
        } else {
            FbUtil.getUserId(new FbUtil.FbIdListener() {
                @Override
                public void onGetId(String id) {
                    userId = id;

                    loadGroups(savedGroup);
                }

                @Override
                public void onError(Exception e) {
                    e.printStackTrace();
                }
            });
        }
    }

    /**
     * 直接把当前用户拥有的组传递进来
     */
    public GroupAdapter(Context context, RecyclerView recyclerView, List<Group> groups, Group savedGroup) {
        super(recyclerView, R.layout.view_page_item);
        this.context = context;
        // Applies the same selection rule as loadGroups to the list passed in.
        if (groups.size() == 1) {
            selectedIndex = -1;
        }
        if (savedGroup != null) {
            // The loop does not stop at the first match, so if ids repeat, the last matching index
            // wins.
            for (int index = 0; index < groups.size(); index++) {
                if (groups.get(index).getId().equals(savedGroup.getId())) {
                    selectedIndex = index;
                }
            }
        }

        addMoreData((List) groups);
    }

    private void loadGroups(final Group savedGroup) {

        // Asynchronous: this runs after the constructor has returned, with the id resolved above.
        FbUtil.getGroups(new FbUtil.FbGroupListener() {
            @Override
            public void onGetGroup(List<Group> groups) {

                if (groups.size() == 1) {
                    selectedIndex = -1;
                }
                if (savedGroup != null) {
                    for (int index = 0; index < groups.size(); index++) {
                        if (groups.get(index).getId().equals(savedGroup.getId())) {
                            selectedIndex = index;
                        }
                    }
                }

                addMoreData((List) groups);

                // Refreshes the rows after the groups arrive, because the list may already be
                // showing by then.
                notifyDataSetChanged();
            }

            @Override
            public void onError(Exception e) {
                e.printStackTrace();
            }
        }, userId);
    }

    @Override
    protected void fillData(BGAViewHolderHelper helper, int position, Object model) {
        bindGroup(helper, position, (Group) model);
    }

    protected void bindGroup(BGAViewHolderHelper helper, final int position, Group group) {
        helper.getTextView(R.id.item_tv).setText(group.getName());
        // Only the row at selectedIndex gets the tick drawable. Other rows clear their background,
        // because a recycled view may still hold the tick.
        if (position == selectedIndex) {
            helper.getView(R.id.item_right).setBackground(context.getResources().getDrawable(R.mipmap.ic_tick2));
        } else {
            helper.getView(R.id.item_right).setBackground(null);
        }

        // The captured position becomes the new selection. Rebinding every row then moves the tick
        // and clears it from the previously selected row.
        helper.getView(R.id.item_fl).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectedIndex = position;
                notifyDataSetChanged();
            }
        });
    }

    public Group getCurrentGroup() {
        // Reads the adapter data at selectedIndex, which reflects the last tap or the saved-group
        // match.
        return (Group) getData().get(selectedIndex);
    }
}
