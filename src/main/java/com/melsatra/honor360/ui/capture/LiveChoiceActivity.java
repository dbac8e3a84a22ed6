/*
 * Lets the user pick a live-streaming destination from tabs and confirm it. initData loads stored
 * settings through LivePlatformManager. It then builds two tabs (YouTube, other) or three
 * (Facebook, YouTube, other), depending on AirApplication.hideFacebookLive, and opens the tab that
 * matches the stored platform. On confirm, the current tab's fragment handles the choice, except
 * for Facebook and other in the three-tab layout, where this class fills the shared
 * OnLiveStartEvent, posts an event and closes. initData, onClick and onActivityResult all branch
 * on the same flag, since tab positions and whether facebookFragment exists depend on it.
 */
package com.melsatra.honor360.ui.capture;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.melsatra.honor360.R;
import com.melsatra.honor360.analytics.ARVAnalytics;
import com.melsatra.honor360.analytics.ARVAnalyticsUtil;
import com.melsatra.honor360.analytics.AnalyticsEvent;
import com.melsatra.honor360.app.AirApplication;
import com.melsatra.honor360.event.OnLiveStartEvent;
import com.melsatra.honor360.event.PlatformSelectEvent;
import com.melsatra.honor360.live.LivePlatformManager;
import com.melsatra.honor360.model.TabEntity;
import com.melsatra.honor360.ui.base.BaseActivity;
import com.melsatra.honor360.ui.base.LayoutId;
import com.flyco.tablayout.CommonTabLayout;
import com.flyco.tablayout.a.a_2;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;

@LayoutId(R.layout.activity_live_choice)
public class LiveChoiceActivity extends BaseActivity {

    private static final String TAG = LiveChoiceActivity.class.getSimpleName();

    @Bind(R.id.live_tab)
    CommonTabLayout liveTab;
    @Bind(R.id.live_vp)
    ViewPager liveVp;
    @Bind(R.id.live_fl)
    FrameLayout liveFl;
    /**
     * fragments and tabEntities are filled in the same order in initData, so index i of each list
     * belongs to tab i.
     */
    private ArrayList<Fragment> fragments = new ArrayList<>();
    private ArrayList<a_2> tabEntities = new ArrayList<>();
    LiveOtherFragment otherFragment;
    LiveFBFragment facebookFragment;
    LiveYTFragment ytFragment;
    @Bind(R.id.iv_back)
    ImageButton ivBack;
    @Bind(R.id.live_sure)
    TextView liveSure;
    @Bind(R.id.live_title)
    RelativeLayout liveTitle;

    @Override
    protected void initViews() {

    }

    @Override
    protected void initData() {

        LivePlatformManager.getInstance().getLocal(this);
        String other = getString(R.string.other_set);
        // Platform 0 is Facebook and 2 is other, as confirmWithFacebookTab sets them; YouTube sits
        // between them at 1 by tab order.
        int livePlatform = LivePlatformManager.getInstance().getOnLiveStartEvent().getPlatform();
        if (AirApplication.hideFacebookLive) {
            String[] mainTitles = {"Youtube", other};
            int[] mainIcons = {R.mipmap.youtube, R.mipmap.other_live};
            for (int i = 0; i < mainTitles.length; i++) {
                tabEntities.add(new TabEntity(mainTitles[i], mainIcons[i], mainIcons[i]));
            }
            otherFragment = new LiveOtherFragment();
            ytFragment = new LiveYTFragment();
            fragments.add(ytFragment);
            fragments.add(otherFragment);
            liveTab.a(tabEntities, this, R.id.live_fl, fragments);
            // With Facebook hidden, every tab moves one place left, so the stored platform is
            // shifted down by one: platform 2 (other) opens tab 1, and platform 1 (YouTube) opens
            // tab 0.
            liveTab.setCurrentTab(livePlatform - 1);
        } else {
            String[] mainTitles = {"FaceBook", "Youtube", other};
            int[] mainIcons = {R.mipmap.facebook, R.mipmap.youtube, R.mipmap.other_live};
            for (int i = 0; i < mainTitles.length; i++) {
                tabEntities.add(new TabEntity(mainTitles[i], mainIcons[i], mainIcons[i]));
            }
            otherFragment = new LiveOtherFragment();
            facebookFragment = new LiveFBFragment();
            ytFragment = new LiveYTFragment();
            fragments.add(facebookFragment);
            fragments.add(ytFragment);
            fragments.add(otherFragment);
            liveTab.a(tabEntities, this, R.id.live_fl, fragments);
            // In the three-tab layout the tab index equals the platform number, so platform 2
            // opens the other tab directly.
            liveTab.setCurrentTab(livePlatform);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }


    @OnClick({R.id.iv_back,
            R.id.live_sure
    })
    public void onClick(View view) {

        // The confirm action depends on which tab layout initData built, so it branches on the
        // same flag that initData used.
        switch (view.getId()) {
            case R.id.live_sure:
                if(AirApplication.hideFacebookLive){
                    confirmWithoutFacebookTab();
                }else{
                    confirmWithFacebookTab();
                }

                break;
            case R.id.iv_back:
                finish();

                break;

        }

    }

    private void confirmWithFacebookTab() {
        switch (liveTab.getCurrentTab()) {
            case 0:
                //facebook
                if (facebookFragment.getLiveInfo() != null) {
                    OnLiveStartEvent onLiveStartEvent = LivePlatformManager.getInstance().getOnLiveStartEvent();
                    // Reuses the manager's stored event when there is one and updates its platform
                    // and Facebook info; a new event is created only when none exists.
                    if(onLiveStartEvent == null) {
                        onLiveStartEvent = new OnLiveStartEvent(0,facebookFragment.getLiveInfo());
                    }else {
                        onLiveStartEvent.setPlatform(0);
                        onLiveStartEvent.setFbLiveInfo(facebookFragment.getLiveInfo());
                    }
                    // Stores the event in the manager and persists it, then announces the choice
                    // with a PlatformSelectEvent that carries platform 0.
                    LivePlatformManager.getInstance().setOnLiveStartEvent(onLiveStartEvent);
                    onLiveStartEvent.save(this);

                    PlatformSelectEvent platformSelectEvent = new PlatformSelectEvent();
                    platformSelectEvent.setPlatform(0);
                    EventBus.getDefault().post(platformSelectEvent);

                    ARVAnalytics.count(LiveChoiceActivity.this, AnalyticsEvent.CAMERA_PAGE_CLICK_LIVE_BTN, ARVAnalyticsUtil.createPlatformMap("FaceBook"));
                    finish();
                }
                break;
            case 1:
                // The YouTube fragment handles its own confirmation, and this activity does not
                // finish here.
                ytFragment.confirm();
                break;
            case 2:
                //other
                OnLiveStartEvent onLiveStartEvent = LivePlatformManager.getInstance().getOnLiveStartEvent();
                if(onLiveStartEvent == null) {
                    onLiveStartEvent = new OnLiveStartEvent(2, otherFragment.getLivePath());
                }else {
                    onLiveStartEvent.setPlatform(2);
                    onLiveStartEvent.setLivePath(otherFragment.getLivePath());
                }

                // Unlike the Facebook case, the event is posted directly over EventBus and is
                // neither set on the manager nor saved here.
                EventBus.getDefault().post(onLiveStartEvent);

                ARVAnalytics.count(LiveChoiceActivity.this, AnalyticsEvent.CAMERA_PAGE_CLICK_LIVE_BTN, ARVAnalyticsUtil.createPlatformMap("Other"));
                finish();
                break;
        }
    }

    // Facebook tab hidden: tab 0 is YouTube, tab 1 is other
    private void confirmWithoutFacebookTab() {
        // Both tabs delegate to their fragment's confirm, so nothing is posted, counted or
        // finished in this method.
        switch (liveTab.getCurrentTab()) {
            case 0:
                ytFragment.confirm();
                break;
            case 1:
                otherFragment.confirm();
                break;
        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // facebookFragment is created only when the Facebook tab is built, so the flag is checked
        // before it is touched. Its callbackManager receives the result, and the authorization
        // count is recorded for each result forwarded.
        if(!AirApplication.hideFacebookLive && facebookFragment.callbackManager != null) {
            facebookFragment.callbackManager.onActivityResult(requestCode, resultCode, data);
            ARVAnalytics.count(LiveChoiceActivity.this, AnalyticsEvent.CAMERA_PAGE_LIVE_AUTHORIZE_SUCCESS, ARVAnalyticsUtil.createPlatformMap("FaceBook"));
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

}
