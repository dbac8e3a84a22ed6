/*
 * Lets the user pick a logo from a horizontal list and previews it on a sample panorama. initViews
 * casts the inherited pano display and builds the adapter. initData loads the sample image and the
 * logo list. Each tap stores the choice in the shared WorkLogoManager instance, redraws the
 * preview with resetLogo and records an analytics count.
 */
package com.melsatra.honor360.ui.setting;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import butterknife.Bind;

import cn.bingoogolapple.androidcommon.adapter.BGAOnRVItemClickListener;

import com.melsatra.honor360.R;
import com.melsatra.honor360.analytics.ARVAnalytics;
import com.melsatra.honor360.analytics.AnalyticsEvent;
import com.melsatra.honor360.app.AirApplication;
import com.melsatra.honor360.service.work.WorkLogoManager;
import com.melsatra.honor360.ui.adapter.ChooseLogoAdapter;
import com.melsatra.honor360.ui.base.BasePanoActivity;
import com.melsatra.honor360.ui.base.LayoutId;
import com.melsatra.honor360.widget.pano.ChooseLogoPanoDisplay;
import com.melsatra.insta360.arutils.source.DataSource;
import com.melsatra.insta360.arutils.source.SourceFactory;

import java.util.HashMap;
import java.util.Map;

@LayoutId(R.layout.activity_choose_logo)
public class ChooseLogoActivity extends BasePanoActivity implements BGAOnRVItemClickListener {

    private ChooseLogoAdapter logoAdapter;

    /**
     * Singleton instance, also handed to the adapter in initViews, so both work against the same
     * manager object.
     */
    private WorkLogoManager logoManager = WorkLogoManager.getInstance();

    @Bind(R.id.recyclerView)
    RecyclerView recyclerView;
    ChooseLogoPanoDisplay logoPanoDisplay;

    @Override
    protected void initViews() {
        // The layout must supply a ChooseLogoPanoDisplay as the inherited panoDisplay, otherwise
        // this cast throws ClassCastException.
        logoPanoDisplay = (ChooseLogoPanoDisplay) panoDisplay;
        panoDisplay.initPano(false);

        recyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        logoAdapter = new ChooseLogoAdapter(recyclerView, logoManager);
        recyclerView.setAdapter(logoAdapter);
        logoAdapter.setOnRVItemClickListener(this);
    }


    @Override
    protected void initData() {
        // A sample panorama from the app assets serves as the backdrop on which the chosen logo is
        // previewed.
        DataSource source = SourceFactory.createFromAsset("Assets://meta/choose_logo_sample.jpg");
        panoDisplay.playSource(source);
        panoDisplay.resetLogo();
        logoAdapter.setData((java.util.List) logoManager.getAll());
    }

    @Override
    public void onRVItemClick(ViewGroup parent, View itemView, int position) {
        String item = (String) logoAdapter.getItem(position);
        // Rebinds every row so the list can reflect the new pick alongside the stored selection
        // set just below.
        logoAdapter.notifyDataSetChangedWrapper();
        logoManager.setSelectedLogo(item);
        panoDisplay.resetLogo();
        Map<String, String> hashMap = new HashMap<>();
        // The analytics value is the tapped index as text, not the logo string: tapping the third
        // row sends "2".
        hashMap.put("logo", "" + position);
        ARVAnalytics.count(AirApplication.getInstance(), AnalyticsEvent.SETTING_PAGE_CLICK_CHANGE_LOGO_COMPLETE_BTN, hashMap);
    }

}
