/*
 * Adds sticky date headers and an optional footer to the gallery list. After setData or
 * notifyDataSetChangedWithCacheRefreshing, rebuildHeaders walks every position and gives it a
 * title: the sample label, today, yesterday or a date. Adjacent positions with the same title
 * share one header id, and the titles are stored in id order. getHeaderId and
 * onBindHeaderViewHolder only read these caches, so the caches must be rebuilt whenever the data
 * changes. The footer is shown only when the list is non-empty and every work is a sample.
 */
package com.melsatra.honor360.ui.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.melsatra.honor360.R;
import com.melsatra.honor360.app.AirApplication;
import com.melsatra.honor360.model.local.LocalWork;
import com.melsatra.honor360.ui.gallery.GalleryFooterView;
import com.melsatra.honor360.util.TimeKit;
import com.timehop.stickyheadersrecyclerview.StickyRecyclerHeadersAdapter;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class StickyGalleryAdapter extends GalleryAdapter implements StickyRecyclerHeadersAdapter {

    private GalleryFooterView footerView;

    /**
     * Maps each adapter position to its header id.
     */
    private Map<Integer, Long> headerIds = new HashMap<>();
    /**
     * Header titles indexed by header id: the title for id n sits at index n.
     */
    private List<String> headerTitles = new ArrayList<>();

    public StickyGalleryAdapter(RecyclerView recyclerView, ItemSelectable itemSelectable) {
        this(recyclerView, itemSelectable, null);
    }

    public StickyGalleryAdapter(RecyclerView recyclerView, ItemSelectable itemSelectable
            , GalleryFooterView footerView) {
        super(recyclerView, itemSelectable);

        if (footerView != null) {
            this.footerView = footerView;
            addFooterView(footerView);
        }
    }

    @Override
    public void setData(List<LocalWork> data) {
        super.setData(data);
        this.rebuildHeaders();
        this.updateFooterVisibility();
    }

    /**
     * Use this instead of a plain notify after changing data in place, so the header caches and
     * the footer stay in step with the items.
     */
    public void notifyDataSetChangedWithCacheRefreshing() {
        this.notifyDataSetChangedWrapper();
        this.rebuildHeaders();
        this.updateFooterVisibility();
    }

    // 只有样片时才显示底部view
    private void updateFooterVisibility() {
        if (this.footerView != null) {
            boolean isSampleShow = false;
            // Null or empty data leaves the flag false, so the footer is hidden.
            if (mData != null && mData.size() > 0) {
                isSampleShow = true;
                for (LocalWork work : mData) {
                    if (!work.isSample()) {
                        isSampleShow = false;
                        break;
                    }
                }
            }
            this.footerView.display(isSampleShow);
        }
    }

    private void rebuildHeaders() {
        this.headerIds.clear();
        this.headerTitles.clear();

        // Starting at -1 with a null previous title makes the first position open id 0. For
        // example, titles Today, Today, Yesterday, Today give ids 0, 0, 1, 2 and stored titles
        // Today, Yesterday, Today. Only neighbours merge, so a title that reappears later gets a
        // new id.
        int currentId = -1;
        String preTitle = null;
        for (int i = 0, size = getItemCount(); i < size; i++) {
            String title = this.formatHeaderTitle(i);
            if (!title.equals(preTitle)) {
                currentId++;
                this.headerTitles.add(title);
            }

            this.headerIds.put(i, (long) currentId);
            this.logger.d(i + " - " + currentId + " - " + title);

            preTitle = title;
        }
    }

    private String formatHeaderTitle(int posistion) {
        String title = "";
        LocalWork localWork = getItem(posistion);
        if (localWork.isSample()) {
            title = AirApplication.getInstance().getResources().getString(R.string.sample_title);
        } else {
            // Non-sample works are grouped by the calendar day of their file's last-modified time.
            long lastModified = localWork.getFile().lastModified();
            Calendar calLast = Calendar.getInstance();
            calLast.setTimeInMillis(lastModified);
            Calendar calToday = TimeKit.today();
            Calendar calYesterday = TimeKit.yesterday();
            if (TimeKit.isSameDay(calLast, calToday)) {
                title = AirApplication.getInstance().getString(R.string.today);
            } else if (TimeKit.isSameDay(calLast, calYesterday)) {
                title = AirApplication.getInstance().getString(R.string.yesterday);
            } else {
                title = new SimpleDateFormat("yyyy-MM-dd").format(calLast.getTime());
                // 同一年内的不显示年份 (yyyy-MM-dd 则显示 MM-dd)
                if (calToday.get(Calendar.YEAR) == calLast.get(Calendar.YEAR)) {
                    // Keeps the text after the first hyphen, which drops the year and leaves
                    // month-day.
                    title = title.substring(title.indexOf("-") + 1);
                }
            }
        }
        return title;
    }

    @Override
    public long getHeaderId(int position) {
        // Unboxes the cached value that rebuildHeaders stored for this position.
        long id = this.headerIds.get(position);
        return id;
    }

    @Override
    public RecyclerView.ViewHolder onCreateHeaderViewHolder(ViewGroup parent) {
        View view = LayoutInflater.from(this.mContext).inflate(R.layout.view_gallery_list_sticky_header, parent, false);
        return new StickyHeaderViewHolder(view);
    }

    @Override
    public void onBindHeaderViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        // The header id doubles as an index into headerTitles. This holds because ids are assigned
        // 0, 1, 2 in the same order that titles are appended.
        int headerId = (int) this.getHeaderId(position);
        String headerTitle = this.headerTitles.get(headerId);
        this.logger.d("onBindHeaderViewHolder", position + " - " + headerTitle);
        ((StickyHeaderViewHolder) viewHolder).headerTextView.setText(headerTitle);
    }

    private class StickyHeaderViewHolder extends RecyclerView.ViewHolder {
        public TextView headerTextView;

        public StickyHeaderViewHolder(View itemView) {
            super(itemView);
            this.headerTextView = (TextView) itemView.findViewById(R.id.headerTextView);
        }
    }

}
