/*
 * A RelativeLayout overlay that controls playback of the work PlayerManager marks as playing. It
 * shows a header, a photo or a video bottom bar, a seek bar with a time label, and buttons whose
 * clicks are forwarded to the PlayerActivity handed in through requestControl. The constructor
 * inflates the layout, binds the views, wires the seek bar, touch gestures and prev/next
 * visibility, then registers on the default EventBus so pause and resume events swap the play
 * button icon. Prev/next walk PlayerManager's shared playlist, skipping sample thumbnails. A
 * seamless blend of the current photo is started through SeamlessBlenderManager, and its result
 * code comes back through updateSeamlessBlenderAccomplishUI.
 */
package com.melsatra.honor360.ui.display;

import android.content.Context;
import android.content.res.Configuration;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.melsatra.honor360.R;
import com.melsatra.honor360.analytics.ARVAnalytics;
import com.melsatra.honor360.analytics.ARVAnalyticsUtil;
import com.melsatra.honor360.analytics.AnalyticsEvent;
import com.melsatra.honor360.event.PlayerPauseEvent;
import com.melsatra.honor360.event.PlayerResumeEvent;
import com.melsatra.honor360.log.Logger;
import com.melsatra.honor360.model.local.LocalWork;
import com.melsatra.honor360.service.display.PlayerManager;
import com.melsatra.honor360.service.display.SeamlessBlenderManager;
import com.melsatra.honor360.ui.base.LayoutId;
import com.melsatra.honor360.ui.base.LayoutInjector;
import com.melsatra.honor360.ui.capture.panels.FilterPanels;
import com.melsatra.honor360.ui.display.components.PlayerMoreSettingPanel;
import com.melsatra.honor360.util.UIKit;
import com.melsatra.honor360.widget.PhotoSettingOptionButton;
import com.melsatra.insta360.arutils.metadata.ARMetadata;
import com.melsatra.insta360.arutils.metadata.ARMetadataRetriever;
import com.melsatra.insta360.arutils.source.SourceType;
import com.melsatra.insta360.sdk.render.player.PlayerDelegate;

import discreteseekbar.DiscreteSeekBar;

import java.io.File;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * 播放控制
 */
@LayoutId(R.layout.widget_player_control_panel)
public class PlayerControlPanel extends RelativeLayout {
    /**
     * Tag of the child ViewGroup whose direct children resetViewsVisibility shows and
     * onMoreButtonClick hides all together.
     */
    public static final String VIEW_TAG = "self";
    public static final Logger mLogger = Logger.getLogger(PlayerControlPanel.class);

    @Bind(R.id.headerBar_title)
    TextView titleTextView;
    @Bind(R.id.moreSettingPanel)
    PlayerMoreSettingPanel moreSettingPanel;
    @Bind(R.id.videoBottom)
    View videoBottom;
    @Bind(R.id.photoBottom)
    View photoBottom;
    @Bind(R.id.filterPanels)
    FilterPanels filterPanels;
    @Bind(R.id.videoProgress)
    DiscreteSeekBar videoProgress;
    @Bind(R.id.videoTimeTextView)
    TextView videoTimeTextView;
    @Bind(R.id.playerControlBtn)
    Button playerControl;
    @Bind(R.id.perspectiveBtn_video)
    Button perspectiveBtnVideo;
    @Bind(R.id.filterBtn_photo)
    PhotoSettingOptionButton filterBtnPhoto;
    @Bind(R.id.perspectiveBtn_photo)
    PhotoSettingOptionButton perspectiveBtnPhoto;
    @Bind(R.id.operationBtn_video)
    Button operationBtnVideo;
    @Bind(R.id.operationBtn_photo)
    PhotoSettingOptionButton operationBtnPhoto;
    @Bind(R.id.seamlessBlenderBtn_photo)
    PhotoSettingOptionButton seamlessblenderBtnPhoto;
    @Bind(R.id.prevBtn)
    Button prevBtn;
    @Bind(R.id.nextBtn)
    Button nextBtn;

    private PlayerManager playerManager = PlayerManager.getInstance();
    /**
     * Set only by requestControl and null until then. The seek listener, every click handler and
     * the blend callbacks dereference it, so requestControl must run before any of them fire.
     */
    private PlayerActivity playerActivity;
    /**
     * Written when a blend starts and read when its result arrives. A second blend started before
     * the first reports back overwrites it, so the first result would open the second file.
     */
    private String outputPath;

    /**
     * The order matters. The layout must be inflated before bind can find its ids, and
     * setupControls reads bound views, so it can only run after bind.
     */
    public PlayerControlPanel(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInjector.injectView(this);
        ButterKnife.bind(this);
        setupControls();
        EventBus.getDefault().register(this);
    }

    private void setupControls() {
        moreSettingPanel.setVisibility(GONE);
        videoProgress.setVideoIsPlaying(true);
        // Progress values are milliseconds of playback, as the division by 1000 shows.
        videoProgress.setOnProgressChangeListener(new DiscreteSeekBar.OnProgressChangeListener() {

            @Override
            public void onProgressChanged(DiscreteSeekBar seekBar, int value, boolean fromUser) {
                // Worked example: progress 75000 gives 75 seconds, minute "1" padded to "01" and
                // second "15", so the indicator reads 01:15. Past 99 minutes the minute field
                // simply grows to three digits.
                int seconds = seekBar.getProgress() / 1000;
                String minute = "" + seconds / 60;
                minute = minute.length() == 1 ? "0" + minute : minute;
                String second = "" + seconds % 60;
                second = second.length() == 1 ? "0" + second : second;
                seekBar.setIndicatorFormatter(String.format("%s:%s", minute, second));
                // Only user drags seek the player, so progress pushed in through setVideoPregoress
                // does not seek back into the stream.
                if (fromUser) {
                    PlayerDelegate playerDelegate = playerActivity.getPlayer();
                    if (playerDelegate != null) {
                        // A drag to the very end wraps to the start. With max 30000, releasing at
                        // 30000 seeks to 0 instead of the end.
                        playerDelegate.seekTo(seekBar.getProgress() >= seekBar.getMax() ? 0 : seekBar.getProgress());
                    }
                }
            }

            // Playback is paused while the thumb is held and resumed on release, so the player
            // does not fight the drag with its own progress updates.
            @Override
            public void onStartTrackingTouch(DiscreteSeekBar seekBar) {
                PlayerDelegate playerDelegate = playerActivity.getPlayer();
                if (playerDelegate != null) {
                    playerDelegate.pause();
                }
            }

            @Override
            public void onStopTrackingTouch(DiscreteSeekBar seekBar) {
                PlayerDelegate playerDelegate = playerActivity.getPlayer();
                if (playerDelegate != null) {
                    playerDelegate.resume();
                }
            }
        });
        // The buttons are hidden only at the raw ends of the list, without skipping sample
        // thumbnails as getPrevWork and getNextWork do. If the playing work is not in the list,
        // indexOf gives -1; for an empty list that equals size - 1, so next is hidden.
        List<LocalWork> playlist = PlayerManager.getInstance().getPlaylist();
        int index = playlist.indexOf(PlayerManager.getInstance().getPlayingWork());
        if (index == 0) {
            prevBtn.setVisibility(GONE);
        }
        if (index == playlist.size() - 1) {
            nextBtn.setVisibility(GONE);
        }

        // A single detector is shared by both bottom bars; only onScroll acts, and every callback
        // returns false.
        final GestureDetector gestureDetector = new GestureDetector(playerActivity, new GestureDetector.OnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                return false;
            }

            @Override
            public void onShowPress(MotionEvent e) {
            }

            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                return false;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                // distanceY is the scroll since the previous event. Any step above -200 hides the
                // bars: a step of 10 hides them, and only a single step below -200 keeps them
                // shown.
                if (distanceY > -200) {
                    hideBottomBar();
                }
                return false;
            }

            @Override
            public void onLongPress(MotionEvent e) {

            }

            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                return false;
            }
        });

        // Returning true consumes every touch on the bar, so it does not fall through to the views
        // underneath.
        videoBottom.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (gestureDetector != null) {
                    gestureDetector.onTouchEvent(event);
                }
                return true;
            }
        });

        photoBottom.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (gestureDetector != null) {
                    gestureDetector.onTouchEvent(event);
                }
                return true;
            }
        });

        // Sets the blend button's initial visibility from the work playing at construction time.
        updateSeamlessBlenderBtnPhoto();
    }

    public void updateSeamlessBlenderBtnPhoto() {
        String url = playerManager.getPlayingWork().getUrl();
        // The check is case-sensitive, so a name ending in ".JPG" hides the button.
        if (url.endsWith(".insp") || url.endsWith(".jpg") || url.endsWith(".jpeg")) {
            UIKit.setVisible(seamlessblenderBtnPhoto, true);
        } else {
            UIKit.setVisible(seamlessblenderBtnPhoto, false);
        }
    }

    public void requestControl(PlayerActivity activity) {
        playerActivity = activity;
        show();
    }

    /**
     * The title and layout are read from PlayerManager's playing work, not from the argument.
     */
    public void update(LocalWork work) {
        updateTitle();
        resetViewsVisibility();
    }

    /**
     * Inputs are milliseconds narrowed to int, so values above Integer.MAX_VALUE (about 24.8 days)
     * wrap. The label is built from the original longs.
     */
    public void setVideoPregoress(long progress, long max) {
        videoProgress.setProgress((int) progress);
        videoProgress.setMax((int) max);
        updateTimeLabel(progress, max);
    }

    /**
     * Worked example: progress 75500 and max 3600000 become 75 and 3600 whole seconds, so the
     * label reads "01:15 / 60:00". Leftover milliseconds are truncated, not rounded.
     */
    private void updateTimeLabel(long progress, long max) {
        long progressSeconds = progress / 1000;
        long maxSeconds = max / 1000;

        StringBuilder sb = new StringBuilder();
        String progressMinute = "" + progressSeconds / 60;
        sb.append(progressMinute.length() == 1 ? "0" + progressMinute : progressMinute);
        sb.append(":");
        String progressSecond = "" + progressSeconds % 60;
        sb.append(progressSecond.length() == 1 ? "0" + progressSecond : progressSecond);
        sb.append(" / ");
        String maxMinute = "" + maxSeconds / 60;
        sb.append(maxMinute.length() == 1 ? "0" + maxMinute : maxMinute);
        sb.append(":");
        String maxSecond = "" + maxSeconds % 60;
        sb.append(maxSecond.length() == 1 ? "0" + maxSecond : maxSecond);
        videoTimeTextView.setText(sb.toString());
    }

    /**
     * With ishide true the panel appears with its header but no bottom bar or filters, since
     * hideBottomBar runs after the reset that made them visible.
     */
    public void show(boolean ishide) {
        resetViewsVisibility();
        if (ishide) {
            hideBottomBar();
        }
        setVisibility(VISIBLE);
    }

    public void show() {
        resetViewsVisibility();
        setVisibility(VISIBLE);
    }

    public void hide() {
        setVisibility(GONE);
    }

    /**
     * The filter panel is hidden together with the bars, so it never floats on its own once the
     * bars are gone.
     */
    public void hideBottomBar() {
        UIKit.setVisible(filterPanels, false);
        UIKit.setVisible(videoBottom, false);
        UIKit.setVisible(photoBottom, false);
    }

    /**
     * Portrait and landscape use separate titles, which is why onConfigurationChanged re-runs
     * this.
     */
    private void updateTitle() {
        LocalWork work = PlayerManager.getInstance().getPlayingWork();
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            titleTextView.setText(work.getTitle_portrait());
        } else {
            titleTextView.setText(work.getTitle_landscape());
        }
    }

    public void onConfigurationChanged() {
        updateTitle();
    }

    @OnClick({R.id.headerBar_backBtn})
    public void onBackButtonClick(View view) {
        playerActivity.onBackPressed();
    }

    @OnClick({R.id.shareBtn})
    public void onShareButtonClick(View view) {
        playerActivity.showSharePanel();
    }

    /**
     * After switching work both buttons are shown again, and only the one clicked is hidden if
     * nothing lies further that way. Stepping next onto the last item hides next but keeps prev.
     */
    @OnClick({R.id.prevBtn, R.id.nextBtn})
    public void onPageButtonClick(View view) {
        LocalWork work = null;
        switch (view.getId()) {
            case R.id.prevBtn:
                work = getPrevWork();
                break;
            case R.id.nextBtn:
                work = getNextWork();
                break;
        }
        if (work != null) {
            playerActivity.switchWork(work);
        }

        prevBtn.setVisibility(VISIBLE);
        nextBtn.setVisibility(VISIBLE);
        if (view.getId() == R.id.prevBtn && getPrevWork() == null) {
            prevBtn.setVisibility(GONE);
        }
        if (view.getId() == R.id.nextBtn && getNextWork() == null) {
            nextBtn.setVisibility(GONE);
        }
        updateSeamlessBlenderBtnPhoto();
    }

    /**
     * Starts one after the playing work and skips sample thumbnails. With playlist [A, thumb, B]
     * and A playing, index goes 1 → 2 and returns B. If the playing work is absent, indexOf gives
     * -1, so the search starts at 0.
     */
    private LocalWork getNextWork() {
        List<LocalWork> playlist = PlayerManager.getInstance().getPlaylist();
        int index = playlist.indexOf(PlayerManager.getInstance().getPlayingWork()) + 1;
        while (index < playlist.size() && playlist.get(index).isSampleVideoThumb()) {
            index++;
        }
        if (index < playlist.size()) {
            return playlist.get(index);
        } else {
            return null;
        }
    }

    /**
     * The mirror of getNextWork. With playlist [A, thumb, B] and B playing, index goes 1 → 0 and
     * returns A. An absent playing work starts at -2 and yields null.
     */
    private LocalWork getPrevWork() {
        List<LocalWork> playlist = PlayerManager.getInstance().getPlaylist();
        int index = playlist.indexOf(PlayerManager.getInstance().getPlayingWork()) - 1;
        while (index >= 0 && playlist.get(index).isSampleVideoThumb()) {
            index--;
        }
        if (index >= 0) {
            return playlist.get(index);
        } else {
            return null;
        }
    }

    @OnClick({R.id.moreBtn})
    public void onMoreButtonClick(View view) {
        // Every direct child of the tagged group is hidden before the settings panel is shown, so
        // the panel replaces the normal controls.
        ViewGroup viewGroup = (ViewGroup) findViewWithTag(VIEW_TAG);
        int num = viewGroup.getChildCount();
        for (int i = 0; i < num; i++) {
            View v = viewGroup.getChildAt(i);
            v.setVisibility(GONE);
        }
        moreSettingPanel.setVisibility(VISIBLE);
    }

    /**
     * Hides the whole control panel, not just the settings panel. The next show() restores the
     * normal controls through resetViewsVisibility.
     */
    @OnClick({R.id.closeMoreBtn})
    public void closeMoreButtonClick(View view) {
        hide();
    }

    @OnClick({R.id.filterBtn_video, R.id.filterBtn_photo})
    public void onFilterButtonClick(View view) {
        // Both filter buttons toggle the same FilterPanels instance.
        UIKit.toggleVisible(filterPanels);
    }

    @OnClick({R.id.seamlessBlenderBtn_photo})
    public void onSeamlessBlenderClick(View view) {
        LocalWork work = playerManager.getPlayingWork();
        // Files ending in .jpg or .jpeg are refused, and so is a work without an offset; only the
        // remaining case, such as .insp, starts a blend.
        if (work.getUrl().endsWith(".jpg") || work.getUrl().endsWith(".jpeg")) {
            playerActivity.toast(playerActivity.getString(R.string.seamlessblender_already_blend));
        } else if (!work.hasOffset()) {
            playerActivity.toast(playerActivity.getString(R.string.seamlessblender_offset_lose));
        } else {
            playerActivity.toast(playerActivity.getString(R.string.seamlessblender_blending), Toast.LENGTH_SHORT);
            // The cover shown here is hidden again in updateSeamlessBlenderAccomplishUI
            // whatever the result.
            playerActivity.setCoverVisible(true);

            String filePath = work.getUrl();
            // The output goes next to the source file, named seamlessblender_ followed by the
            // current milliseconds, so repeated blends do not overwrite each other.
            outputPath = work.getFile().getParent() + File.separator + "seamlessblender_" + System.currentTimeMillis() + ".jpg";
            ARMetadata metadata = ARMetadataRetriever.getInstance().getARMetadata(filePath, SourceType.IMAGE);
            String offset = metadata.getOffset();
            int height = metadata.getHeight();
            // Width is derived as twice the height. Worked example: height 1504 gives width 3008.
            // The same pair is passed twice to startSeamlessBlend.
            int width = height * 2;

            mLogger.i("SeamlessBlender", "filePath: " + filePath);
            mLogger.i("SeamlessBlender", "outPath: " + outputPath);
            mLogger.i("SeamlessBlender", "height: " + height);
            mLogger.i("SeamlessBlender", "width: " + width);
            mLogger.i("SeamlessBlender", "offset: " + offset);
            // The result comes back separately through updateSeamlessBlenderAccomplishUI, where 0
            // means success.
            SeamlessBlenderManager.getInstance().startSeamlessBlend(width, height, width, height, offset, filePath, outputPath);
        }
    }

    @OnClick({R.id.perspectiveBtn_video, R.id.perspectiveBtn_photo})
    public void onPerspectiveButtonClick(View view) {
        playerActivity.changePerspective();
    }

    @OnClick({R.id.operationBtn_video, R.id.operationBtn_photo})
    public void onOperationButtonClick(View view) {
        playerActivity.toggleHeadTrackerController();
    }

    @OnClick(R.id.playerControlBtn)
    public void toggleVideoPlaying(View view) {
        // Does nothing while the activity has no player. The icon is not changed here; it follows
        // the pause and resume events below.
        PlayerDelegate playerDelegate = playerActivity.getPlayer();
        if (playerDelegate != null) {
            if (playerDelegate.isPlaying()) {
                playerDelegate.pause();
            } else {
                playerDelegate.resume();
            }
        }
    }

    /**
     * Called through the EventBus registration in the constructor; pause shows the play icon so
     * the button offers the opposite action.
     */
    @Subscribe
    public void onPlayerPause(PlayerPauseEvent event) {
        playerControl.setBackgroundResource(R.mipmap.btn_player_play);
    }

    @Subscribe
    public void onPlayerResume(PlayerResumeEvent event) {
        playerControl.setBackgroundResource(R.mipmap.btn_player_pause);
    }

    /**
     * All tagged children are first made visible, then the settings and filter panels and the bar
     * that does not match the media type are hidden. Reversing the steps would leave everything
     * visible.
     */
    private void resetViewsVisibility() {
        ViewGroup viewGroup = (ViewGroup) findViewWithTag(VIEW_TAG);
        int num = viewGroup.getChildCount();
        for (int i = 0; i < num; i++) {
            View v = viewGroup.getChildAt(i);
            v.setVisibility(VISIBLE);
        }
        moreSettingPanel.setVisibility(GONE);
        filterPanels.setVisibility(GONE);

        // A photo keeps photoBottom and hides videoBottom; any other work keeps videoBottom and
        // hides photoBottom.
        if (PlayerManager.getInstance().getPlayingWork().isPhoto()) {
            videoBottom.setVisibility(GONE);
        } else {
            photoBottom.setVisibility(GONE);
        }
    }

    /**
     * Index 0 is fisheye, 1 perspective, 2 little star and 3 magicball. Any other index leaves the
     * icons unchanged and records no analytics.
     */
    public void setPerspectiveIconText(int index) {
        switch (index) {
            case 0: // 鱼眼
                perspectiveBtnPhoto.setUI(R.drawable.player_fisheye_selector, R.string.fisheye);
                perspectiveBtnVideo.setBackground(getContext().getResources().getDrawable(R.drawable.player_fisheye_selector));
                setPlayerMode("fisheye");
                break;
            case 1: // 透视
                perspectiveBtnPhoto.setUI(R.drawable.player_lay_selector, R.string.perspective);
                perspectiveBtnVideo.setBackground(getContext().getResources().getDrawable(R.drawable.player_lay_selector));
                setPlayerMode("perspective");
                break;
            case 2: // 小行星
                perspectiveBtnPhoto.setUI(R.drawable.player_planet_selector, R.string.little_star);
                perspectiveBtnVideo.setBackground(getContext().getResources().getDrawable(R.drawable.player_planet_selector));
                setPlayerMode("little_star");
                break;
            case 3: // 魔球
                perspectiveBtnPhoto.setUI(R.drawable.player_magicball_selector, R.string.magicball);
                perspectiveBtnVideo.setBackground(getContext().getResources().getDrawable(R.drawable.player_magicball_selector));
                setPlayerMode("magicball");
                break;
        }
    }

    /**
     * An analytics event is counted on every call, not only when the mode actually changes.
     */
    public void setOprationUI(boolean isGyroPlayer) {
        if (isGyroPlayer) {
            operationBtnPhoto.setUI(R.mipmap.pic_rotation, R.string.rotation);
            operationBtnVideo.setBackground(getContext().getResources().getDrawable(R.mipmap.pic_rotation));
            ARVAnalytics.count(getContext(), AnalyticsEvent.PLAYBACK_PAGE_SWITCH_TO_GYRO_CONTROLLER);
        } else {
            operationBtnPhoto.setUI(R.drawable.btn_finger, R.string.finger);
            operationBtnVideo.setBackground(getContext().getResources().getDrawable(R.drawable.btn_finger));
            ARVAnalytics.count(getContext(), AnalyticsEvent.PLAYBACK_PAGE_SWITCH_TO_GESTURE_CONTROLLER);
        }
    }

    /**
     * The mode string is recorded under a photo or a video event, depending on the playing work.
     */
    private void setPlayerMode(String mode) {
        if (playerManager.getPlayingWork().isPhoto()) {
            ARVAnalytics.count(getContext(), AnalyticsEvent.PLAYBACK_PAGE_VIEW_PHOTO_CHANGE_MODE, ARVAnalyticsUtil.createPhotoPlayModeMap(mode));
        } else {
            ARVAnalytics.count(getContext(), AnalyticsEvent.PLAYBACK_PAGE_VIEW_VIDEO_CHANGE_MODE, ARVAnalyticsUtil.createVideoPlayModeMap(mode));
        }
    }

    /**
     * res 0 means success; any other value shows the failure toast. Both paths hide the cover
     * raised when the blend started.
     */
    public void updateSeamlessBlenderAccomplishUI(int res) {
        if (0 == res) {
            File file = new File(outputPath);
            LocalWork work = new LocalWork(file);
            // The blended file is inserted at the head of the shared playlist, which shifts every
            // other index by one before the prev and next buttons are recomputed below.
            playerManager.getPlaylist().add(0, work);
            if (work != null) {
                playerActivity.switchWork(work);
            }
            playerActivity.toast(playerActivity.getString(R.string.seamlessblender_finish));
            playerActivity.setCoverVisible(false);

            // Unlike onPageButtonClick, both directions are rechecked here, because the insertion
            // can change either end.
            prevBtn.setVisibility(VISIBLE);
            nextBtn.setVisibility(VISIBLE);
            if (getPrevWork() == null) {
                prevBtn.setVisibility(GONE);
            }
            if (getNextWork() == null) {
                nextBtn.setVisibility(GONE);
            }
            updateSeamlessBlenderBtnPhoto();
        } else {
            playerActivity.toast(playerActivity.getString(R.string.seamlessblender_fail));
            playerActivity.setCoverVisible(false);
        }
    }

}
