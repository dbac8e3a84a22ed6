/*
 * Lists YouTube LiveBroadcast items, showing each one's title and scheduled time, with dates
 * formatted for the current app language. The adapter starts with no rows. It also keeps a current
 * position, set from outside with setCurPosition, and curBroadcast returns the item at that
 * position in the adapter data.
 */
package com.melsatra.honor360.ui.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;

import cn.bingoogolapple.androidcommon.adapter.BGARecyclerViewAdapter;
import cn.bingoogolapple.androidcommon.adapter.BGAViewHolderHelper;

import com.melsatra.honor360.R;
import com.melsatra.honor360.service.setting.LanguageManager;
import com.google.api.services.youtube.model.LiveBroadcast;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class BroadcastAdapter extends BGARecyclerViewAdapter<Object> {

    /**
     * An index into the adapter data that curBroadcast reads. It starts at 0 and changes only
     * through setCurPosition, so it must point at an existing row whenever curBroadcast is called.
     */
    private int curPosition = 0;
    private Context context;
    private List<LiveBroadcast> broadcasts;

    public BroadcastAdapter(Context context, RecyclerView recyclerView) {
        super(recyclerView, R.layout.view_broadcast_item);
        this.context = context;
        this.broadcasts = new ArrayList<>();
        // Passes the new empty list to addMoreData, so the adapter begins with no rows.
        addMoreData((List) broadcasts);
    }

    @Override
    protected void fillData(BGAViewHolderHelper helper, int position, Object model) {
        bindBroadcast(helper, position, (LiveBroadcast) model);
    }

    protected void bindBroadcast(BGAViewHolderHelper helper, int position, final LiveBroadcast broadcast) {

        // getValue returns epoch milliseconds from the API DateTime, and Date takes that value
        // directly.
        long sTime = broadcast.getSnippet().getScheduledStartTime().getValue();
        SimpleDateFormat sdf;
        // Both branches use the same pattern; only the locale changes. Locale.CHINA is used when
        // the current language key is the Chinese one.
        if (LanguageManager.getInstance().getCurrentLanguageKey().equals("中文")) {
            sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA);
        } else {
            sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.ENGLISH);
        }

        helper.getTextView(R.id.broadcast_title).setText(broadcast.getSnippet().getTitle());
        // With an end time, the row reads "start —— end" with both dates formatted. Without one,
        // it reads the formatted start followed by the localized R.string.start text.
        if (broadcast.getSnippet().getScheduledEndTime() != null) {
            long eTime = broadcast.getSnippet().getScheduledEndTime().getValue();
            helper.getTextView(R.id.broadcast_time).setText(sdf.format(new Date(sTime)) + " —— " + sdf.format(new Date(eTime)));
        } else {
            helper.getTextView(R.id.broadcast_time).setText(sdf.format(new Date(sTime)) + " " + context.getString(R.string.start));
        }
    }

    /**
     * The cast holds because each row model is a LiveBroadcast. The result follows whatever
     * position was last passed to setCurPosition.
     */
    public LiveBroadcast curBroadcast() {
        return (LiveBroadcast) getData().get(curPosition);
    }

    public void setCurPosition(int position) {
        curPosition = position;
    }
}
