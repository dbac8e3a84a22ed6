/*
 * Plays one local photo or video on a panoramic display and hosts the edit, share, VR and
 * manual-fix actions around it. The work to show comes from the PlayerManager singleton: initViews
 * wires the display, control panel and share panel, then initData loads the perspective strategies
 * and calls playWork. playWork refreshes the panels, clears sourceLoaded and starts the source,
 * and the load callbacks set the flag again; switchWork refuses to change works until that
 * happens. Filter, VR, orientation-fix and manual-fix changes arrive as EventBus events, and
 * filter changes rerender the display and are written to the file's extra data by saveFilters.
 * Analytics are counted along the way, split by photo or video and by the entry code read in
 * onCreate.
 */
package com.melsatra.honor360.ui.display;

import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import butterknife.Bind;

import com.melsatra.honor360.R;
import com.melsatra.honor360.analytics.ARVAnalytics;
import com.melsatra.honor360.analytics.ARVAnalyticsUtil;
import com.melsatra.honor360.analytics.AnalyticsEvent;
import com.melsatra.honor360.analytics.TimerToPlayManager;
import com.melsatra.honor360.analytics.param.EditParam;
import com.melsatra.honor360.analytics.statistics.ARVStatisticsUtil;
import com.melsatra.honor360.analytics.statistics.StatisticsEventType;
import com.melsatra.honor360.app.AppValue;
import com.melsatra.honor360.event.ClearSubscribeEvent;
import com.melsatra.honor360.event.ExportToLocalSuccessEvent;
import com.melsatra.honor360.event.InvokeManualFixEvent;
import com.melsatra.honor360.event.ManualFixedEvent;
import com.melsatra.honor360.event.OrientationFixChangedEvent;
import com.melsatra.honor360.event.ResumeFilterEvent;
import com.melsatra.honor360.event.SeamlessBlenderEvent;
import com.melsatra.honor360.event.ToggleVRModeEvent;
import com.melsatra.honor360.log.Logger;
import com.melsatra.honor360.model.Location;
import com.melsatra.honor360.model.local.LocalWork;
import com.melsatra.honor360.service.display.PlayerManager;
import com.melsatra.honor360.service.edit.ManualFixManager;
import com.melsatra.honor360.service.meta.LocationManager;
import com.melsatra.honor360.service.setting.LanguageManager;
import com.melsatra.honor360.service.share.SharePostManager;
import com.melsatra.honor360.service.share.target.ShareTarget;
import com.melsatra.honor360.service.work.filter.beautify.BeautifyFilter;
import com.melsatra.honor360.service.work.filter.style.StyleFilter;
import com.melsatra.honor360.service.work.filter.style.StyleFilterManager;
import com.melsatra.honor360.ui.base.BasePanoActivity;
import com.melsatra.honor360.ui.base.LayoutId;
import com.melsatra.honor360.ui.base.NoOrientationControl;
import com.melsatra.honor360.ui.base.TransitionEnter;
import com.melsatra.honor360.ui.capture.panels.BeautifyPanel;
import com.melsatra.honor360.ui.capture.panels.StyleFilterPanel;
import com.melsatra.honor360.ui.display.components.PlayerMoreSettingPanel;
import com.melsatra.honor360.ui.share.ShareEditActivity;
import com.melsatra.honor360.util.UIKit;
import com.melsatra.honor360.util.Utils;
import com.melsatra.honor360.widget.SharePanel;
import com.melsatra.honor360.widget.pano.PlayerPanoDisplay;
import com.melsatra.insta360.arutils.error.ArutilsException;
import com.melsatra.insta360.arutils.source.DataSource;
import com.melsatra.insta360.arutils.source.SourceFactory;
import com.melsatra.insta360.arutils.utils.ExtraDataOperator;
import com.melsatra.insta360.sdk.render.player.PlayerDelegate;
import com.melsatra.insta360.sdk.render.renderer.strategy.IRenderEffectStrategy;
import com.melsatra.insta360.sdk.render.source.OnLoadSourceListener;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

@LayoutId(R.layout.activity_player)
@TransitionEnter(value = android.R.transition.slide_right)
@NoOrientationControl
public class PlayerActivity extends BasePanoActivity
        implements SharePanel.OnShareTargetSelectListener, PlayerPanoDisplay.PlayerPanoDisplayListener, OnLoadSourceListener {

    public static final Logger logger = Logger.getLogger(PlayerActivity.class);

    /**
     * Single shared holder of the current work; initViews and initData read the work from here,
     * and playWork dereferences it, so it must be set before this activity starts.
     */
    private PlayerManager playerManager = PlayerManager.getInstance();

    @Bind(R.id.controlPanel)
    PlayerControlPanel playerControlPanel;

    @Bind(R.id.sharePanel)
    SharePanel sharePanel;

    @Bind(R.id.moreSettingPanel)
    PlayerMoreSettingPanel moreSettingPanel;

    @Bind(R.id.cover)
    View cover;

    /**
     * Set only when onPause stopped a player that was actually playing, so onResume restarts
     * playback only in that case and leaves a video the user paused still paused.
     */
    private boolean pausedByActivity;
    private boolean vrModeOn;
    /**
     * False from playWork until either load callback runs; an error also sets it, so a failed
     * source still lets switchWork move on.
     */
    private boolean sourceLoaded;

    private List<IRenderEffectStrategy> renderEffectStrategies;
    /**
     * Position in renderEffectStrategies, advanced cyclically by changePerspective and not reset
     * when the work changes.
     */
    private int perspectiveIndex = 0;

    PlayerPanoDisplay playerPanoDisplay;

    private StyleFilterPanel styleFilterPanel;
    private BeautifyPanel beautifyPanel;

    private EditParam editParam;

    /**
     * Filters the current work was loaded with; saveFilters compares the panel selections with
     * these to decide whether anything must be written, then moves them to the new pair.
     */
    private BeautifyFilter originBeautifyFilter;
    private StyleFilter originStyleFilter;

    /**
     * Entry code from the "form" intent extra, default 0; showSharePanel counts share clicks only
     * for codes 1 and 2.
     */
    private int enterFrom = 0;

    /**
     * Set from the last work given to playWork; onDestroy picks the page-view event with it.
     */
    private boolean playingPhoto;

    @Override
    public void onBackPressed() {
        // Back does nothing while the cover is visible; otherwise an open share panel is closed
        // first, and only a later back clears the work and leaves.
        if (cover.getVisibility() == View.VISIBLE){
            return;
        }
        if (UIKit.isVisible(sharePanel)) {
            sharePanel.setVisibility(View.GONE);
        } else {
            // With the work cleared, the filter event handlers return early for any event that
            // arrives afterwards.
            playerManager.setPlayingWork(null);
            super.onBackPressed();
        }
    }

    public void setCoverVisible(boolean visible) {
        UIKit.setVisible(cover, visible);
    }

    /**
     * This activity pauses and resumes the player itself in onPause and onResume.
     */
    @Override
    protected boolean shouldControlPanoDisplay() {
        return false;
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (pausedByActivity) {
            pausedByActivity = false;
            panoDisplay.getPlayerDelegate().resume();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (panoDisplay.getPlayerDelegate().isPlaying()) {
            pausedByActivity = true;
            panoDisplay.getPlayerDelegate().pause();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The fullscreen flag hides the status bar; the immersive-sticky and hide-navigation flags
        // hide the navigation bar, which a swipe shows only briefly before it hides again.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        Window window = getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        params.systemUiVisibility = View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY            // hide navigation bar
                | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION;
        window.setAttributes(params);

        // Reapplies the stored app language; applyTransitions and onDestroy make the same call.
        LanguageManager.getInstance().switchLanguage(AppValue.get("APP_LANGUAGE"));

        enterFrom = getIntent().getIntExtra("form", 0);

    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().post(new ClearSubscribeEvent(PlayerControlPanel.class));
        super.onDestroy();

        LanguageManager.getInstance().switchLanguage(AppValue.get("APP_LANGUAGE"));

        // Time measured by TimerToPlayManager, logged under the photo or video page-view event
        // according to the last work played.
        int duration = TimerToPlayManager.getInstance().getOperationToPlayDuration();
        if (playingPhoto) {
            ARVAnalytics.recordEvent(this,AnalyticsEvent.PLAYBACK_PAGE_VIEW_PHOTO, null, duration);
        } else {
            ARVAnalytics.recordEvent(this,AnalyticsEvent.PLAYBACK_PAGE_VIEW_VIDEO_DONE, null, duration);
        }

    }

    @Override
    protected void applyTransitions() {
        super.applyTransitions();
        LanguageManager.getInstance().switchLanguage(AppValue.get("APP_LANGUAGE"));
    }

    @Override
    protected void initViews() {
        playerManager.reset();
        // The cast requires the layout's pano display to be a PlayerPanoDisplay; any other type
        // fails here with ClassCastException.
        playerPanoDisplay = (PlayerPanoDisplay) panoDisplay;
        boolean isPanoramaWork = isPanoramaWork(playerManager.getPlayingWork());
        // Whether the work is a panorama sets up the display before any source is played in
        // initData.
        playerPanoDisplay.initPano(isPanoramaWork);
        // This activity receives taps, progress and load results, which drive the control panel
        // and sourceLoaded.
        playerPanoDisplay.setPanoDisplayListener(this);
        playerPanoDisplay.setOnLoadSourceListener(this);
        playerControlPanel.requestControl(this);
        sharePanel.setOnShareTargetSelectListener(this);

        styleFilterPanel = StyleFilterPanel.getInstance();
        beautifyPanel = BeautifyPanel.getInstance();

        ARVAnalytics.count(this, AnalyticsEvent.PLAYBACK_PAGE_ENTER);
        // A non-null counter selects one of two thumbnail-entry events, chosen by isRecord and
        // logged with the elapsed duration.
        if (TimerToPlayManager.getInstance().getTimerCounter() != null) {
            ARVAnalytics.recordEvent(this,
                    TimerToPlayManager.getInstance().isRecord() ?
                            AnalyticsEvent.CAMERA_PAGE_ENTER_ALBUM_PAGE_VIA_THUMBNAIL_AFTER_RECORD
                            :
                            AnalyticsEvent.CAMERA_PAGE_ENTER_ALBUM_PAGE_VIA_THUMBNAIL_AFTER_TAKE_PHOTO,
                    null,
                    TimerToPlayManager.getInstance().getOperationToPlayDuration());
        }

        // Edit statistics start empty for each work; switchWork replaces them again.
        editParam = new EditParam();

    }

    @Override
    protected void initData() {
        // changePerspective takes the index modulo this list's size, so the list must be loaded
        // here and non-empty before it is used.
        renderEffectStrategies = playerManager.getSupportedRenderEffectStrategy();
        playWork(playerManager.getPlayingWork());
    }

    public void switchWork(LocalWork localWork) {
        // A null work leaves the screen through onBackPressed, which also clears the playing work.
        if (localWork == null) {
            onBackPressed();
        } else {
            // 上一个 Source 还没有加载完毕时不切换
            if (sourceLoaded) {
                // Example: two quick calls, where the first makes playWork clear sourceLoaded and
                // the second is dropped, not queued, until a load callback sets it true. The
                // manager is updated first because later handlers read the work from it.
                PlayerManager.getInstance().setPlayingWork(localWork);
                playWork(localWork);
                editParam = new EditParam();
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSeamlessBlenderEvent(SeamlessBlenderEvent event) {
        // Result 0 is passed on as UI state 0; any other result becomes -1.
        if (event.getSeamlessBlenderResult()
                == 0) {
            playerControlPanel.updateSeamlessBlenderAccomplishUI(0);
        } else {
            playerControlPanel.updateSeamlessBlenderAccomplishUI(-1);
        }
    }

    /**
     * Panels are refreshed from the given work, and sourceLoaded is cleared before playSource so
     * that the flag is already false when this source's load callback can set it.
     */
    private void playWork(LocalWork localWork) {
        playerControlPanel.update(localWork);
        moreSettingPanel.updateUI(localWork);
        playingPhoto = localWork.isPhoto();
        sourceLoaded = false;
        DataSource source = SourceFactory.createFromPath(localWork.getUrl());
        panoDisplay.playSource(source);
        setupShareTargets(localWork);
    }

    /**
     * Makes the filters the work was saved with the current panel selections and the baseline for
     * saveFilters; a missing filter leaves that panel and baseline as they were. editParam keeps
     * the beautify filter's name but the style filter's display name.
     */
    @Subscribe
    public void onResumeFilters(ResumeFilterEvent event) {
        if (event.getBeautifyFilter() != null) {
            BeautifyFilter beautifyFilter = event.getBeautifyFilter();
            beautifyPanel.setSelectedBeautifyFilter(beautifyFilter);
            originBeautifyFilter = beautifyFilter;
            editParam.beautyOld = originBeautifyFilter.getFilterName();
        }

        if (event.getStyleFilter() != null) {
            StyleFilter styleFilter = event.getStyleFilter();
            styleFilterPanel.setSelectedStyleFilter(styleFilter);
            originStyleFilter = styleFilter;
            editParam.filterOld = originStyleFilter.getDisplayName();
        }

    }

    /**
     * Writes only when either selection differs from its baseline by equals, then moves the
     * baseline, so saving the same pair twice writes once. Example: style A to B with beautify
     * unchanged differs, so both names go into the file at the work's absolute path and a
     * save-edit event is counted with editParam. Both baselines must already be set by
     * onResumeFilters.
     */
    private void saveFilters() {
        String url = playerManager.getPlayingWork().getFile().getAbsolutePath();
        StyleFilter styleFilter = styleFilterPanel.getSelectedStyleFilter();
        BeautifyFilter beautifyFilter = beautifyPanel.getSelectedBeautifyFilter();
        logger.d("saveFilters styleFilter ", styleFilter.getFilterName());
        logger.d("saveFilters originStyleFilter ", originStyleFilter.getFilterName());
        logger.d("saveFilters beautifyFilter ", beautifyFilter.getFilterName());
        logger.d("saveFilters originBeautifyFilter ", originBeautifyFilter.getFilterName());
        if (!styleFilter.equals(originStyleFilter) || !beautifyFilter.equals(originBeautifyFilter)) {
            originStyleFilter = styleFilter;
            originBeautifyFilter = beautifyFilter;
            // Reads the stored extra data for the path, changes the two filter fields and saves it
            // back to the same path.
            ExtraDataOperator.Data mExtraData = ExtraDataOperator.getInstace().getData(url);
            ExtraDataOperator.Data.ExtraData extraData = mExtraData.getExtraData();
            extraData.setBefilter(beautifyFilter.getFilterName());
            extraData.setFilter(styleFilter.getFilterName());
            mExtraData.setExtraData(extraData);
            ExtraDataOperator.getInstace().save(url);

            if (playerManager.getPlayingWork().isPhoto()) {
                ARVAnalytics.count(this, AnalyticsEvent.PLAYBACK_PAGE_SAVE_EDIT_OF_PHOTO, editParam.toMap());
            } else {
                ARVAnalytics.count(this, AnalyticsEvent.PLAYBACK_PAGE_SAVE_EDIT_OF_VIDEO, editParam.toMap());
            }

        }

    }

    /**
     * The install check is skipped for platform 5 and for the "local" and "link" ids. When the
     * target's app is missing, the install tip is shown and nothing is recorded or launched.
     */
    @Override
    public void onShareTargetSelected(ShareTarget shareTarget) {
        // 当目标应用尚未安装时，提示用户安装
        if (!Utils.isPackageAvailable(this,shareTarget.getAppPackageName()) && shareTarget.getPlatform() != 5 && !"local".equals(shareTarget.getId()) && !"link".equals(shareTarget.getId())) {
            // For platform 7, the fixed package checked below is accepted in place of the target's
            // own package.
            if(shareTarget.getPlatform() == 7) {
                //如果手机安装了Qzone包名，也可以去跳转
                if(!Utils.isPackageAvailable(this,"com.qzone")) {
                    toastTop(shareTarget.getInstallTip());
                    return;
                }
            } else {
                toastTop(shareTarget.getInstallTip());
                return;
            }
        }
        // The chosen target is attached to the playing work's share post before the share edit
        // screen starts.
        SharePostManager.forWork(playerManager.getPlayingWork()).setShareTarget(shareTarget);
        ARVAnalytics.count(this, AnalyticsEvent.PLAYBACK_PAGE_VIEW_PHOTO_SELECT_PLATFORM);

        Map<String, String> params = new HashMap<>();
        params.put("platform", shareTarget.getId());
        ARVStatisticsUtil.record(StatisticsEventType.START_SHARE, params);

        quickStartActivity(ShareEditActivity.class);
    }

    @Override
    public void onTapUp() {
        toggleControlPanel();
    }

    @Override
    public void onVideoProgressChanged(long progress, long duration) {
        playerControlPanel.setVideoPregoress(progress, duration);
    }

    @Override
    public void loadSourceFinish(DataSource dataSource) {
        // Success and error both open switchWork again; only success attaches the logo.
        sourceLoaded = true;
        logger.d("loadSourceFinish");
        playerPanoDisplay.attachLogo();
    }

    @Override
    public void loadSourceError(ArutilsException e) {
        sourceLoaded = true;
        logger.d("loadSourceError");
    }

    @Subscribe
    public void onBeautifyFilterChanged(BeautifyPanel.OnBeautifyFilterChangedEvent event) {
        // Events that arrive with no playing work, for example after back, are ignored.
        if (playerManager.getPlayingWork() == null) {
            return;
        }
        BeautifyFilter beautifyFilter = event.getBeautifyFilter();
        StyleFilter styleFilter = styleFilterPanel.getSelectedStyleFilter();
        // Rerenders with the new beautify filter paired with the style panel's current selection.
        playerPanoDisplay.updateFilters(beautifyFilter, styleFilter);
        String beautyType = beautifyFilter.getFilterName();
        if (playerManager.getPlayingWork().isPhoto()) {
            ARVAnalytics.count(this, AnalyticsEvent.PLAYBACK_PAGE_EDIT_PHOTO, ARVAnalyticsUtil.createPhotoEditParamMap(beautyType));
        } else {
            ARVAnalytics.count(this, AnalyticsEvent.PLAYBACK_PAGE_EDIT_VIDEO, ARVAnalyticsUtil.createVideoEditParamMap(beautyType));
        }
        // The count grows with each event, even when the same filter is chosen again; saveFilters
        // then writes only if something changed.
        editParam.beautyClickCount++;
        editParam.beautyNew = beautyType;
        saveFilters();
    }

    @Subscribe
    public void onStyleFilterChanged(StyleFilterPanel.OnStyleFilterChangedEvent event) {
        if (playerManager.getPlayingWork() == null) {
            return;
        }
        BeautifyFilter beautifyFilter = beautifyPanel.getSelectedBeautifyFilter();
        StyleFilter styleFilter = event.getStyleFilter();
        // Rerenders with the new style filter paired with the beautify panel's current selection.
        playerPanoDisplay.updateFilters(beautifyFilter, styleFilter);
        String style = styleFilter.getDisplayName();
        if (playerManager.getPlayingWork().isPhoto()) {
            ARVAnalytics.count(this, AnalyticsEvent.PLAYBACK_PAGE_EDIT_PHOTO, ARVAnalyticsUtil.createPhotoEditParamMap(style));
        } else {
            ARVAnalytics.count(this, AnalyticsEvent.PLAYBACK_PAGE_EDIT_VIDEO, ARVAnalyticsUtil.createVideoEditParamMap(style));
        }
        editParam.filterClickCount++;
        editParam.filterNew = style;
        saveFilters();
        // Usage is recorded after saving, for every event that reaches this point.
        StyleFilterManager.getInstance().recordFilterUsing(styleFilter);
    }

    @Subscribe
    public void onToggleVRMode(ToggleVRModeEvent event) {
        vrModeOn = event.modeOn;
        playerManager.setVrModeOpen(event.modeOn);
        // The branch reads back the manager flag just set. On, it locks the activity and display
        // to sensor landscape; off, it returns both to free sensor rotation. vrModeOn is kept for
        // showing the control panel.
        if (playerManager.isVrModeOpen()) {
            playerPanoDisplay.switchVR(true);
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
            playerPanoDisplay.setScreenOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
            ARVAnalytics.count(this, AnalyticsEvent.PLAYBACK_PAGE_SWITCH_TO_V_R_MODE);
        } else {
            playerPanoDisplay.switchVR(false);
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
            playerPanoDisplay.setScreenOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
            ARVAnalytics.count(this, AnalyticsEvent.PLAYBACK_PAGE_SWITCH_TO_NORMAL_MODE);
        }
    }

    @Subscribe
    public void onOrientationFixChanged(OrientationFixChangedEvent event) {
        playerPanoDisplay.setGyroEnabled(event.enabled);
    }

    @Subscribe
    public void onInvokeManualFix(InvokeManualFixEvent event) {
        LocalWork localWork = PlayerManager.getInstance().getPlayingWork();
        ManualFixManager.getInstance().setWork(localWork);
        // For a video, the current playback position is handed to ManualFixManager before the fix
        // screen starts.
        if (localWork.isVideo()) {
            int position = playerPanoDisplay.getPlayerDelegate().getCurrentPosition();
            logger.d("playPosition--A", position);
            ManualFixManager.getInstance().setVideoPlayPosition(position);
        }
        quickStartActivity(ManualFixWorkActivity.class);
        moreSettingPanel.setVisibility(View.GONE);
    }

    @Subscribe
    public void onManualFixed(ManualFixedEvent event) {
        // The display reloads fix info after the fix screen reports back, and the change is
        // counted as a "Manual" edit.
        playerPanoDisplay.updateManualFixInfo();
        if (playerManager.getPlayingWork().isPhoto()) {
            ARVAnalytics.count(this, AnalyticsEvent.PLAYBACK_PAGE_EDIT_PHOTO, ARVAnalyticsUtil.createPhotoEditParamMap("Manual"));
        } else {
            ARVAnalytics.count(this, AnalyticsEvent.PLAYBACK_PAGE_EDIT_VIDEO, ARVAnalyticsUtil.createVideoEditParamMap("Manual"));
        }
    }

    public void toggleHeadTrackerController() {
        // The display's toggle returns the new on or off state, which the control panel then
        // shows.
        boolean opened = playerPanoDisplay.toggleHeadTrackerController();
        playerControlPanel.setOprationUI(opened);
    }

    public void showSharePanel() {
        playerControlPanel.hide();
        sharePanel.setVisibility(View.VISIBLE);

        Location location = LocationManager.getInstance().getLocation();
        // With no known location, the locale parameter is "OTHERS".
        String locale = location != null ? location.getLocale() : "OTHERS";
        Map<String, String> params = new HashMap<>();
        params.put("locale", locale);
        if (playerManager.getPlayingWork().isPhoto()) {
            // Entry codes other than 1 and 2 count nothing for either media type.
            if (enterFrom == 1) {
                ARVAnalytics.count(this, AnalyticsEvent.PLAYBACK_PAGE_ENTER_FROM_CAMERA_PAGE_CLICK_SHARE_IMAGE, params);
            } else if (enterFrom == 2) {
                ARVAnalytics.count(this, AnalyticsEvent.PLAYBACK_PAGE_ENTER_FROM_ALBUM_PAGE_CLICK_SHARE_IMAGE, params);
            }
        } else {
            if (enterFrom == 1) {
                ARVAnalytics.count(this, AnalyticsEvent.PLAYBACK_PAGE_ENTER_FROM_CAMERA_PAGE_CLICK_SHARE_VIDEO, params);
            } else if (enterFrom == 2) {
                ARVAnalytics.count(this, AnalyticsEvent.PLAYBACK_PAGE_ENTER_FROM_ALBUM_PAGE_CLICK_SHARE_VIDEO, params);
            }
        }
    }

    private void setupShareTargets(LocalWork localWork) {
        // Photos get the photo share list; videos get every target.
        if (localWork.isPhoto()) {
            sharePanel.setShareTargets(ShareTarget.forSharePhoto());
        } else {
            sharePanel.setShareTargets(ShareTarget.all());
        }
    }

    public void changePerspective() {
        // Example with three strategies: the index goes 0, 1, 2, 0; the control panel gets the
        // same index for its icon text.
        perspectiveIndex = (perspectiveIndex + 1) % renderEffectStrategies.size();
        IRenderEffectStrategy renderEffectStrategy = renderEffectStrategies.get(perspectiveIndex);
        panoDisplay.setPerspective(renderEffectStrategy);
        playerControlPanel.setPerspectiveIconText(perspectiveIndex);
    }

    public PlayerDelegate getPlayer() {
        return playerPanoDisplay.getPlayerDelegate();
    }

    private void toggleControlPanel() {
        // When showing, the panel is given the current VR flag.
        if (UIKit.isVisible(playerControlPanel)) {
            playerControlPanel.hide();
        } else {
            playerControlPanel.show(vrModeOn);
        }
    }

    @Subscribe
    public void onExportToLocalSuccess(ExportToLocalSuccessEvent event) {
        toastTop(getString(R.string.media_export_finish));
    }

}
