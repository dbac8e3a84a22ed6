/*
 * Shows the about entries from AboutConfig in a vertical list and runs an entry's action when it
 * is tapped. initViews has to run before initData and before any camera event arrives, because
 * both of those use the adapter that initViews creates. Camera ready and camera destroyed events
 * only redraw the rows and never reload the item list.
 */
package com.melsatra.honor360.ui.setting;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import butterknife.Bind;

import cn.bingoogolapple.androidcommon.adapter.BGAOnRVItemClickListener;

import com.melsatra.honor360.R;
import com.melsatra.honor360.camera.event.AirCameraDidDestroyEvent;
import com.melsatra.honor360.camera.event.AirCameraReadyEvent;
import com.melsatra.honor360.service.setting.AboutConfig;
import com.melsatra.honor360.service.setting.about_items.AboutItem;
import com.melsatra.honor360.ui.adapter.AboutAdapter;
import com.melsatra.honor360.ui.base.BaseActivity;
import com.melsatra.honor360.ui.base.CheckCameraDevice;
import com.melsatra.honor360.ui.base.LayoutId;
import com.melsatra.honor360.ui.base.TransitionEnter;

import org.greenrobot.eventbus.Subscribe;

@CheckCameraDevice
@LayoutId(R.layout.activity_about)
@TransitionEnter(android.R.transition.slide_right)
public class AboutActivity extends BaseActivity implements BGAOnRVItemClickListener {

    @Bind(R.id.recyclerView)
    RecyclerView recyclerView;

    private AboutAdapter aboutAdapter;

    @Override
    protected void initViews() {
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        // The adapter is built around the RecyclerView itself, and registering this activity as
        // its click listener is what routes taps to onRVItemClick.
        aboutAdapter = new AboutAdapter(recyclerView);
        recyclerView.setAdapter(aboutAdapter);
        aboutAdapter.setOnRVItemClickListener(this);
    }

    @Override
    protected void initData() {
        // The raw List cast lets the config's item list go to setData whatever its declared
        // element type is.
        aboutAdapter.setData((java.util.List) AboutConfig.getInstance().getItems());
    }

    @Override
    public void onRVItemClick(ViewGroup parent, View itemView, int position) {
        AboutItem item = (AboutItem) aboutAdapter.getItem(position);
        // Rows whose isHasAction is false are ignored on tap, so doAction only ever runs for
        // entries that report an action.
        if (item.isHasAction()) {
            item.doAction(this);
        }
    }

    /**
     * Calls notifyDataSetChangedWrapper so every visible row is rebound against the same data once
     * a camera reports ready.
     */
    @Subscribe
    public void onCameraReady(AirCameraReadyEvent event) {
        aboutAdapter.notifyDataSetChangedWrapper();
    }

    @Subscribe
    public void onCameraDidDestroyEvent(AirCameraDidDestroyEvent event) {
        aboutAdapter.notifyDataSetChangedWrapper();
    }

}
