/*
 * Offers privacy choices as a single-choice list: three fixed options at indices 0 to 2, followed
 * by the user's friend lists once FbUtil returns them. A tap or a matching selectedId picks the
 * ticked row, and getPrivacyId turns the selected index back into an id. The current Profile must
 * exist when the constructor runs, because the friend-list request reads its id.
 */
package com.melsatra.honor360.ui.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import cn.bingoogolapple.androidcommon.adapter.BGARecyclerViewAdapter;
import cn.bingoogolapple.androidcommon.adapter.BGAViewHolderHelper;

import com.melsatra.honor360.R;
import com.melsatra.honor360.model.fb.FriendList;
import com.melsatra.honor360.util.FbUtil;
import com.facebook.Profile;

import java.util.ArrayList;
import java.util.List;

public class PrivacyAdapter extends BGARecyclerViewAdapter {

    /**
     * Indices 0 to 2 are the fixed options; index 3 and above map to friendLists at index minus 3.
     */
    private int selectedIndex = 0;
    private List<String> options;
    private List<FriendList> friendLists;

    @Override
    protected void fillData(BGAViewHolderHelper helper, int position, Object model) {
        bindOption(helper, position, (String) model);
    }

    public PrivacyAdapter(Context mContext, RecyclerView recyclerView, final String selectedId) {
        super(recyclerView, R.layout.view_page_item);
        this.mContext = mContext;
        options = new ArrayList<>();
        options.add(mContext.getString(R.string.privacy_world));
        options.add(mContext.getString(R.string.privacy_friends));
        options.add(mContext.getString(R.string.privacy_self));
        addMoreData(options);
        // The ids "0", "1" and "2" select the matching fixed option; any other id keeps 0 unless a
        // friend list matches it later.
        if (selectedId != null) {
            if (selectedId.equals("0")) {
                selectedIndex = 0;
            } else if (selectedId.equals("1")) {
                selectedIndex = 1;
            } else if (selectedId.equals("2")) {
                selectedIndex = 2;
            }
        }
        loadFriendLists(selectedId);
        notifyDataSetChanged();
    }

    protected void bindOption(BGAViewHolderHelper helper, final int position, String model) {
        helper.getTextView(R.id.item_tv).setText(model);
        if (position == selectedIndex) {
            helper.getView(R.id.item_right).setBackground(mContext.getResources().getDrawable(R.mipmap.ic_tick2));
        } else {
            helper.getView(R.id.item_right).setBackground(null);
        }
        helper.getView(R.id.item_fl).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                selectedIndex = position;
                notifyDataSetChanged();
            }
        });
    }

    /**
     * The request is made after the fixed options are added, so the friend list names are appended
     * after them.
     */
    private void loadFriendLists(final String selectedId) {
        FbUtil.getFriendsList(new FbUtil.FbFriendListListener() {
            @Override
            public void onGetFriendListsSuccess(List<FriendList> result) {
                friendLists = result;
                List<String> list = new ArrayList<>();
                for (int i = 0; i < result.size(); i++) {
                    // friend lists follow the three fixed options
                    if (selectedId != null && selectedId.equals(result.get(i).getId())) {
                        // E.g. a selectedId equal to the id of the second friend list selects
                        // index 4.
                        selectedIndex = i + 3;
                    }
                    list.add(result.get(i).getName());
                }
                addMoreData(list);
                notifyDataSetChanged();
            }

            // On error only the three fixed options remain, and friendLists stays null.
            @Override
            public void onGetFriendListsError(Exception e) {
            }
        }, Profile.getCurrentProfile().getId());
    }

    /**
     * E.g. index 1 returns "1", and index 5 returns the id of friendLists entry 2.
     */
    public String getPrivacyId() {
        if (selectedIndex > 2) {
            return friendLists.get(selectedIndex - 3).getId();
        } else {
            return String.valueOf(selectedIndex);
        }

    }

}
