/*
 * Hosts the main screen, where a tab bar switches the home, gallery and setting fragments inside
 * one container and a camera button starts the capture screen. The three fragments are built once
 * in initViews, and showFragment hides and shows them, keeping currentFragment as the state that
 * back handling, tab highlighting and activity-result forwarding all read. EventBus subscribers
 * hide the tab bar during gallery edit mode, pass on orientation, update the settings red dot and
 * queue a gallery switch. onResume runs its refresh work unless a direct-capture event has just
 * asked to skip it. Location permission requests go through MainActivityPermissionsDispatcher, and
 * the grant callback stores the result as an AppValue flag.
 */
package com.melsatra.honor360.ui.home;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;

import butterknife.Bind;
import butterknife.OnClick;

import com.melsatra.honor360.R;
import com.melsatra.honor360.analytics.ARVAnalytics;
import com.melsatra.honor360.analytics.AnalyticsEvent;
import com.melsatra.honor360.app.AirApplication;
import com.melsatra.honor360.app.AppValue;
import com.melsatra.honor360.check.AppUpgradeCheck;
import com.melsatra.honor360.check.FirmwareUpgrade;
import com.melsatra.honor360.event.DirectEnterCaptureEvent;
import com.melsatra.honor360.event.OnScreenOrientationChangeEvent;
import com.melsatra.honor360.event.RefreshRedDotEvent;
import com.melsatra.honor360.event.RefreshSettingsEvent;
import com.melsatra.honor360.event.SwitchGalleryModeEvent;
import com.melsatra.honor360.event.SwitchToGalleryEvent;
import com.melsatra.honor360.log.Logger;
import com.melsatra.honor360.service.setting.SettingConfig;
import com.melsatra.honor360.ui.base.BaseActivity;
import com.melsatra.honor360.ui.base.CheckCameraDevice;
import com.melsatra.honor360.ui.base.LayoutId;
import com.melsatra.honor360.ui.base.ScreenAutoRotateCheck;
import com.melsatra.honor360.ui.base.TransitionExit;
import com.melsatra.honor360.ui.capture.CaptureActivity;
import com.melsatra.honor360.ui.gallery.GalleryFragment;
import com.melsatra.honor360.ui.setting.SettingFragment;
import com.melsatra.honor360.util.UIKit;
import com.melsatra.honor360.widget.MainTabItem;

import permissions.dispatcher.NeedsPermission;
import permissions.dispatcher.PermissionUtils;
import permissions.dispatcher.RuntimePermissions;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

@CheckCameraDevice
@LayoutId(R.layout.activity_main)
@TransitionExit(value = android.R.transition.no_transition)
@RuntimePermissions
public class MainActivity extends BaseActivity {

    public static final Logger logger = Logger.getLogger(MainActivity.class);

    @Bind(R.id.mainTabhost)
    View mainTabhost;
    @Bind(R.id.bottomSpace)
    View bottomSpace;
    FragmentManager fragmentManager;
    Fragment currentFragment;
    HomeFragment homeFragment;
    GalleryFragment galleryFragment;
    SettingFragment settingFragment;
    @Bind(R.id.setting_tab)
    MainTabItem settingTab;
    @Bind(R.id.gallery_tab)
    MainTabItem galleryTab;
    @Bind(R.id.home_tab)
    MainTabItem homeTab;
    @Bind(R.id.camera_tab)
    FloatingActionButton cameraTab;

    /**
     * Static, so it is shared by every instance in the process and the tip check happens at most
     * once per process.
     */
    private static boolean autoRotateTipShown = false;

    @Override
    public void onBackPressed() {
        // Back quits the whole application unless the gallery is showing and reports that it
        // handled the press itself.
        boolean intercept = true;
        if (currentFragment == galleryFragment) {
            intercept = !galleryFragment.handleParentOnBackPressed();
        }
        if (intercept) {
            AirApplication.getInstance().quit();
        }
    }

    /**
     * Set by a SwitchToGalleryEvent and used up by the next onResume that is not skipped.
     */
    private boolean switchToGalleryPending;

    /**
     * One-shot flag set by directEnterCaptureActivity so that the following onResume skips its
     * refresh work, then clears itself there.
     */
    private boolean skipResumeRefresh;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The upgrade check runs only when the launch mode is 0.
        if (AirApplication.getInstance().getLaunchMode() == 0) {
            AppUpgradeCheck.getInstance().check();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (skipResumeRefresh) {
            skipResumeRefresh = false;
        } else {
            showAutoRotateTipIfNeeded();
            // 先切换到图库
            if (switchToGalleryPending) {
                // Cleared before switching so that one request causes only one switch.
                switchToGalleryPending = false;
                // Goes through the tab handler, so the gallery analytics event is counted as if
                // the tab had been tapped.
                switchFragment(findViewById(R.id.gallery_tab));
            }
            EventBus.getDefault().post(new RefreshRedDotEvent());
            EventBus.getDefault().post(new RefreshSettingsEvent());
            // A new FirmwareUpgrade is made on every resume that is not skipped.
            FirmwareUpgrade firmwareUpgrade = new FirmwareUpgrade(this);
            firmwareUpgrade.tryUpgrade();
        }
    }

    @Override
    protected void initViews() {
        fragmentManager = getSupportFragmentManager();
        homeFragment = new HomeFragment();
        galleryFragment = new GalleryFragment();
        settingFragment = new SettingFragment();

        // 启动时检查重启模块
        Fragment bootFragment = homeFragment;
        // When the application's restart flag is set, the first fragment shown is settings instead
        // of home.
        boolean restartFlag = AirApplication.getInstance().isRestartFlag();
        if (restartFlag) {
            bootFragment = settingFragment;
        }
        // currentFragment is still null here, so nothing is hidden and the boot fragment is added
        // to the container.
        showFragment(bootFragment);
    }

    @Override
    protected void initData() {

    }

    private void showAutoRotateTipIfNeeded() {
        if (!autoRotateTipShown) {
            // Set before the check, so even when the tip is not shown it is never checked again in
            // this process.
            autoRotateTipShown = true;
            ScreenAutoRotateCheck screenAutoRotateCheck = new ScreenAutoRotateCheck(this);
            // The tip shows only when auto-rotate is off and the SETTING_SCREEN_REVERSE value is
            // non-empty.
            boolean show = !screenAutoRotateCheck.isAutoRotateON() && AppValue.notEmpty("SETTING_SCREEN_REVERSE");
            if (show) {
                screenAutoRotateCheck.showTip();
            }
        }
    }

    @Subscribe
    public void onGallerySwitchEditMode(SwitchGalleryModeEvent event) {
        // Edit mode hides both the tab bar and the space below it; leaving edit mode shows both
        // again.
        if (event.editMode) {
            mainTabhost.setVisibility(View.GONE);
            bottomSpace.setVisibility(View.GONE);
        } else {
            mainTabhost.setVisibility(View.VISIBLE);
            bottomSpace.setVisibility(View.VISIBLE);
        }
    }

    @Subscribe
    public void onScreenOrientationChanged(OnScreenOrientationChangeEvent event) {
        orientationController.setOrientation(event.getOrientation());
    }

    @OnClick({R.id.setting_tab, R.id.gallery_tab, R.id.home_tab, R.id.camera_tab})
    public void switchFragment(View tabView) {
        // Home, gallery and settings switch fragments and count a page-enter event, while the
        // camera tab leaves currentFragment as it is and starts CaptureActivity.
        switch (tabView.getId()) {
            case R.id.home_tab:
                showFragment(homeFragment);
                ARVAnalytics.count(this, AnalyticsEvent.DAILY_PAGE_ENTER);
                break;
            case R.id.gallery_tab:
                showFragment(galleryFragment);
                ARVAnalytics.count(this, AnalyticsEvent.ALBUM_PAGE_ENTER);
                break;
            case R.id.setting_tab:
                showFragment(settingFragment);
                ARVAnalytics.count(this, AnalyticsEvent.SETTING_PAGE_ENTER);
                break;
            case R.id.camera_tab:
                quickStartActivity(CaptureActivity.class);
                break;
        }
    }

    private void showFragment(Fragment to) {
        // A null target or the fragment already shown skips the transaction, but the tab states
        // below are still refreshed.
        if (to != null && to != currentFragment) {
            FragmentTransaction ft = fragmentManager.beginTransaction();
            if (currentFragment != null) {
                ft.hide(currentFragment);
            }
            // The first time a fragment is shown it is added to R.id.fragment and to the back
            // stack; after that the hidden instance is only shown again.
            if (!to.isAdded()) {
                ft.add(R.id.fragment, to);
                ft.addToBackStack(null).commit();
            } else {
                ft.show(to).commit();
            }
            currentFragment = to;
        }
        // Only the tab matching the target gets setEnable(true); with a null target all three get
        // false and the camera button stays visible.
        galleryTab.setEnable(to == galleryFragment);
        homeTab.setEnable(to == homeFragment);
        settingTab.setEnable(to == settingFragment);
        // The camera button is hidden only while settings is shown.
        UIKit.setVisible(cameraTab, to != settingFragment);
    }

    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void directEnterCaptureActivity(DirectEnterCaptureEvent event) {
        // The sticky event is removed so that a later registration does not deliver it again and
        // start capture once more.
        EventBus.getDefault().removeStickyEvent(event);
        skipResumeRefresh = true;
        quickStartActivity(CaptureActivity.class);
    }

    @Subscribe
    public void onRefreshRedDot(RefreshRedDotEvent refreshRedDotEvent) {
        // The red dot follows SettingConfig's hasUpdate each time this event arrives, including
        // the one posted in onResume.
        settingTab.setRedDotVisible(SettingConfig.getInstance().hasUpdate());
    }

    public void requestGps() {
        MainActivityPermissionsDispatcher.requestGpsPermission(this);
    }

    @NeedsPermission(value = {Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION})
    void onLocationPermissionGranted() {

    }

    @Override
    public void onRequestPermissionsResult(
            int requestCode,
            @NonNull String[] permissions,
            @NonNull int[] grantResults) {
        // Reads the current permission state rather than requestCode or grantResults, and counts
        // GPS as open only when fine and coarse location are both held.
        boolean gpsOpen = PermissionUtils.hasSelfPermissions((Context) this, new String[]{Manifest.permission.ACCESS_FINE_LOCATION})
                && PermissionUtils.hasSelfPermissions((Context) this, new String[]{Manifest.permission.ACCESS_COARSE_LOCATION});
        if (gpsOpen) {
            AppValue.setNotEmpty("SETTING_GPS_OPEN");
            // Settings are asked to refresh only when GPS becomes open; on loss the flag is
            // removed with no refresh.
            EventBus.getDefault().post(new RefreshSettingsEvent());
        } else {
            AppValue.remove("SETTING_GPS_OPEN");
        }
    }

    @Subscribe
    public void switchToGallery(SwitchToGalleryEvent switchToGalleryEvent) {
        // Only records the request; the actual switch happens in onResume, after the gallery
        // switch is already pending.
        switchToGalleryPending = true;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results are forwarded to the settings fragment only while it is the shown fragment.
        if(currentFragment instanceof SettingFragment){
            settingFragment.onActivityResult(requestCode, resultCode, data);
        }
    }

}
