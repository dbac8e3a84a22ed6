/*
 * Hosts the screen where a local work is prepared for sharing or export. It plays the work in an
 * editable pano view, lets the user pick an edit type and an aspect ratio, and then hands a
 * parameter bundle to an upload fragment. The work and share target come from the SharePostManager
 * singleton and are read in initViews and initData; setEditType and applyRatio then reshape the
 * display, and applyRatio depends on editType and shareTarget already being set. Pressing share
 * runs a chain of checks (upload option, installed apps, login) that ends in startShare, while
 * Facebook targets detour through a login whose result arrives as an event. Event-bus handlers
 * share the awaitingFriendListAuth and friendListLoaded flags to drive friend-list permission and
 * loading, and a background ExitChecker decides whether leaving needs confirmation.
 */
package com.melsatra.honor360.ui.share;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.melsatra.honor360.R;
import com.melsatra.honor360.analytics.ARVAnalytics;
import com.melsatra.honor360.analytics.AnalyticsEvent;
import com.melsatra.honor360.app.AppValue;
import com.melsatra.honor360.event.CheckAccessibilityEvent;
import com.melsatra.honor360.event.FbLoginEvent;
import com.melsatra.honor360.event.SwitchShareEditTypeEvent;
import com.melsatra.honor360.model.Location;
import com.melsatra.honor360.model.fb.FriendList;
import com.melsatra.honor360.model.local.LocalWork;
import com.melsatra.honor360.service.meta.LocationManager;
import com.melsatra.honor360.service.meta.WebPageManager;
import com.melsatra.honor360.service.share.ShareAccessibility;
import com.melsatra.honor360.service.share.ShareEditExtra;
import com.melsatra.honor360.service.share.ShareEditParam;
import com.melsatra.honor360.service.share.ShareEditType;
import com.melsatra.honor360.service.share.ShareEditor;
import com.melsatra.honor360.service.share.SharePostManager;
import com.melsatra.honor360.service.share.ShareTargetCache;
import com.melsatra.honor360.service.share.export.WorkExportManager;
import com.melsatra.honor360.service.share.platform.FBGraphAPIManager;
import com.melsatra.honor360.service.share.target.ShareTarget;
import com.melsatra.honor360.service.share.target.ShareTarget_Instagram;
import com.melsatra.honor360.service.share.target.ShareTarget_Local;
import com.melsatra.honor360.service.user.LoginUser;
import com.melsatra.honor360.ui.account.SigninActivity;
import com.melsatra.honor360.ui.base.BasePanoActivity;
import com.melsatra.honor360.ui.base.LayoutId;
import com.melsatra.honor360.ui.common.WebPageActivity;
import com.melsatra.honor360.ui.share.components.ShareEditExtraTabs;
import com.melsatra.honor360.ui.share.components.ShareEditScrollView;
import com.melsatra.honor360.ui.share.components.ShareEditSelectionTabs;
import com.melsatra.honor360.util.ClosableThread;
import com.melsatra.honor360.util.DensityKit;
import com.melsatra.honor360.util.FbUtil;
import com.melsatra.honor360.util.KeyboardUtils;
import com.melsatra.honor360.util.UIKit;
import com.melsatra.honor360.util.Utils;
import com.melsatra.honor360.widget.HeaderBar;
import com.melsatra.honor360.widget.dialog.FbUnbindDialog;
import com.melsatra.honor360.widget.dialog.LoginDialog;
import com.melsatra.honor360.widget.pano.ShareEditPanoDisplay;
import com.melsatra.insta360.arutils.source.DataSource;
import com.melsatra.insta360.arutils.source.SourceFactory;
import com.melsatra.insta360.sdk.render.renderer.strategy.FishEyeStrategy;
import com.melsatra.insta360.sdk.render.renderer.strategy.LittleStarStrategy;
import com.facebook.AccessToken;
import com.facebook.Profile;
import com.sina.weibo.sdk.api.share.BaseResponse;
import com.sina.weibo.sdk.api.share.IWeiboHandler;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.ThreadMode;
import org.greenrobot.eventbus.Subscribe;

@LayoutId(R.layout.activity_share_edit)
public class ShareEditActivity extends BasePanoActivity implements IWeiboHandler.Response {
    /**
     * Aspect ratios as width, height pairs. applyRatio treats index 0 (1:1) specially, and the
     * selected row is passed into ShareEditParam.
     */
    private static int[][] ratios = {
            {1, 1},
            {16, 9},
            {4, 3},
    };
    /**
     * Instagram 默认比例索引 (1:1)
     */
    public static final int PANO_DEFAULT_OPTION_FOR_INSTGRAM = 0;
    /**
     * 默认比例索引 (4:3)
     */
    public static final int PANO_DEFAULT_OPTION = 2;
    @Bind(R.id.panoWrapper)
    View panoWrapper;
    @Bind(R.id.headerBar)
    HeaderBar headerBar;
    @Bind(R.id.selectionTabs)
    ShareEditSelectionTabs shareEditTypeTabs;
    @Bind(R.id.tipTextView)
    TextView tipTextView;
    @Bind(R.id.extraTabs)
    ShareEditExtraTabs shareEditExtraTabs;
    @Bind(R.id.ratioButton)
    Button ratioButton;
    @Bind(R.id.shareBtn)
    TextView shareButton;
    @Bind(R.id.uploadInstaOptions)
    View uploadInstaOptions;
    @Bind(R.id.scrollView)
    ShareEditScrollView scrollView;
    @Bind(R.id.uploadToServerTextView)
    TextView uploadToServerTextView;
    @Bind(R.id.recommendTextView)
    TextView recommendTextView;
    @Bind(R.id.videoControlBtn)
    ImageView videoControlBtn;

    // 上传到服务器 checkBox
    @Bind(R.id.uploadToServerCheckBox)
    CheckBox uploadToServerCheckBox;
    // 每日推荐 checkBox
    @Bind(R.id.recommendCheckBox)
    CheckBox recommendCheckBox;
    /**
     * 上传fragment
     */
    SharePostUploadFragment uploadFragment;
    /**
     * Same object as the base panoDisplay, cast in initViews so the edit-only calls are available.
     * Every use below assumes initViews has already run.
     */
    ShareEditPanoDisplay editPanoDisplay;
    /**
     * Started in onCreate and closed in onDestroy; onBackPressed reads its flag.
     */
    private ExitChecker exitChecker;
    private LocalWork work;
    private ShareTarget shareTarget;
    /**
     * Singletons that hold the work and target chosen before this screen opened.
     */
    private SharePostManager postManager = SharePostManager.getInstance();
    private ShareEditType editType;
    private List<ShareEditType> editTypes;
    private ShareEditor shareEditor = ShareEditor.getInstance();
    /**
     * Created fresh on each login attempt and null until the first one; onActivityResult forwards
     * to it only once it is set.
     */
    private FBGraphAPIManager fbGraphAPIManager;
    // 当没获得好友列表权限时值为true
    private boolean awaitingFriendListAuth;
    /**
     * Set once a friend-list fetch succeeds, so later accessibility checks skip reloading.
     */
    private boolean friendListLoaded;
    /**
     * This stays inside the bounds of ratios because applyRatio stores the
     * already-wrapped index it is given.
     */
    private int ratioIndex = 0;
    // 是否正在导出
    private boolean exporting;

    /**
     * Exposes the manager of the latest Facebook login attempt, or null if no attempt has begun.
     */
    public FBGraphAPIManager getFbGraphAPIManager() {
        return fbGraphAPIManager;
    }

    @Override
    public void onBackPressed() {
        // needCheck turns true about five seconds after the screen opens (see ExitChecker). A back
        // press before then leaves at once; a later one asks for confirmation first.
        if (exitChecker.isNeedCheck()) {
            FbUnbindDialog dialog = new FbUnbindDialog();
            dialog.setTitle(getString(R.string.sure_back_share));
            dialog.setTvTitleDesc("");
            dialog.setIvIcon(R.mipmap.all_ic_problem);
            dialog.setCommonConfirmDialogListener(new FbUnbindDialog.FbUnbindDialogListener() {
                @Override
                public void onfbUnbindConfirm() {
                    ShareEditActivity.this.finish();
                }

                @Override
                public void onfbUnbindCancel() {
                    // Cancelling only closes the dialog and keeps the user on this screen.
                    return;
                }
            });
            dialog.show(getSupportFragmentManager());
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        exitChecker = new ExitChecker();
        // The checker thread starts here so that its delay counts from screen creation.
        exitChecker.start();
        // 每次进入编辑页面 清理上次导出资源缓存
        WorkExportManager.getInstance().clearExportCache();
    }


    /**
     * Returns the label applyRatio last wrote, such as 16:9, so it tracks the selected ratio.
     */
    public String getRatioText() {
        String text = ratioButton.getText().toString();
        return text;
    }

    @Override
    protected void onDestroy() {
        // Stops an export begun by startShare before the base teardown. uploadFragment is non-null
        // whenever exporting is true, because startShare sets both together.
        if (exporting) {
            uploadFragment.stopExport();
        }
        super.onDestroy();
        // Closing the checker ends its sleep loop at the next one-second check.
        exitChecker.close();
    }

    /**
     * While an export is in progress, the pano display is not paused and resumed with the screen.
     */
    @Override
    protected boolean shouldControlPanoDisplay() {
        return !exporting;
    }

    @Override
    protected void initViews() {

        // This local variable shadows the field that initData fills; here the work is read
        // straight from the manager.
        LocalWork work = postManager.getWork();

        editPanoDisplay = (ShareEditPanoDisplay) panoDisplay;
        boolean isPanorama = isPanoramaWork(work);


        // isPanoramaWork comes from the base activity. The video flag also decides whether the
        // play/pause button is visible.
        editPanoDisplay.initPano(isPanorama, work.isVideo());
        UIKit.setVisible(videoControlBtn, work.isVideo());
        shareEditTypeTabs.setParent(this);
        // The pre-increment plus modulo cycles 0, 1, 2, 0. applyRatio writes the wrapped
        // value back to the field, so it never runs past the table.
        ratioButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                applyRatio(++ratioIndex % ratios.length);
            }
        });

        // Ticking recommend also ticks upload-to-server, but the reverse is not enforced. Upload
        // can therefore be unticked while recommend stays ticked, a combination that
        // onShareButtonClick rejects.
        recommendCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    uploadToServerCheckBox.setChecked(true);
                }
            }
        });

        // Both boxes start ticked; with recommend ticked, the listener above keeps upload ticked
        // too.
        uploadToServerCheckBox.setChecked(true);
        recommendCheckBox.setChecked(true);

        // 布局完成后调整panoWrapper尺寸，再应用比例并设置滚动目标
        panoWrapper.post(new Runnable() {
            @Override
            public void run() {
                // Runs after the first layout pass. Example: on a 1080 px wide screen where 20 dp
                // comes to 60 px, the wrapper becomes 1020 px wide and 1020 / 4 * 3 = 765 px tall.
                int screenW = getWindowManager().getDefaultDisplay().getWidth();
                int margin = DensityKit.dip2px(ShareEditActivity.this, 20.0F);
                screenW = screenW - margin;
                LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) panoWrapper.getLayoutParams();
                params.width = screenW;
                // The default index is 2 (4:3), or 0 (1:1) for Instagram targets.
                int ratioInex = PANO_DEFAULT_OPTION;
                if (postManager.getShareTarget() instanceof ShareTarget_Instagram) {
                    ratioInex = PANO_DEFAULT_OPTION_FOR_INSTGRAM;
                }
                // In this block the wrapper is always a 4:3 box; applyRatio then sizes the pano
                // display inside it.
                params.height = params.width / 4 * 3;
                panoWrapper.setLayoutParams(params);
                applyRatio(ratioInex);
                panoDisplay.setVisibility(View.VISIBLE);

                // The wrapper's top on screen and its height are handed to the scroll view
                // together with the pano display.
                int[] locations = new int[2];
                panoWrapper.getLocationOnScreen(locations);
                int pStart = locations[1];
                int pHeight = params.height;
                scrollView.setTarget(panoDisplay, pStart, pHeight);
            }
        });


        setupLinkTexts();
    }

    /**
     * Turns both checkbox labels into links. Each whole label string gets a span that opens the
     * matching help page looked up by key in WebPageManager.
     */
    private void setupLinkTexts() {
        // 上传到服务器文字连接
        String text = getString(R.string.upload_to_server_target);
        uploadToServerTextView.setHighlightColor(getResources().getColor(R.color.white_a10));
        SpannableString ss = new SpannableString(text);
        String uploadToServerUrl = WebPageManager.getInstance().getWebPage("about_upload_to_server");
        ss.setSpan(new MyClickableSpan(text, uploadToServerUrl), 0, text.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        // append adds the linked text after whatever the view already shows. LinkMovementMethod is
        // what lets the span receive taps.
        uploadToServerTextView.append(ss);
        uploadToServerTextView.setMovementMethod(LinkMovementMethod.getInstance());

        // 每日推广文字连接
        String dayRecommendTarget = getString(R.string.day_select_target);
        recommendTextView.setHighlightColor(getResources().getColor(R.color.white_a10));
        SpannableString recommText = new SpannableString(dayRecommendTarget);
        String dayRecommendUrl = WebPageManager.getInstance().getWebPage("about_daily_recommend");
        recommText.setSpan(new MyClickableSpan(dayRecommendTarget, dayRecommendUrl), 0, dayRecommendTarget.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        recommendTextView.append(recommText);
        recommendTextView.setMovementMethod(LinkMovementMethod.getInstance());

    }

    /**
     * Records the index, labels the button and resizes the pano display inside panoWrapper.
     * Callers must pass an index from 0 to 2, because the table is read directly with that index.
     */
    private void applyRatio(int ratioIndex) {
        int[] ratio = ratios[ratioIndex];
        ratioButton.setText(ratio[0] + ":" + ratio[1]);
        this.ratioIndex = ratioIndex;

        int w, h;
        // Index 0 makes a square from the wrapper's height; the other ratios keep the wrapper's
        // width. Integer division truncates first: with a width of 1020, 4:3 gives 1020 / 4 * 3 =
        // 765, and 16:9 gives 1020 / 16 * 9 = 63 * 9 = 567 rather than 573.75.
        switch (ratioIndex) {
            case 0:
                h = panoWrapper.getHeight();
                w = h;
                break;
            default:
                w = panoWrapper.getWidth();
                h = w / ratio[0] * ratio[1];
        }

        logger.d("export", w + " - " + h);

        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) editPanoDisplay.getLayoutParams();
        params.width = w;
        params.height = h;
        editPanoDisplay.setLayoutParams(params);

        // 全景类型隐藏比例切换按钮
        if (editType.isPanoType()) {
            ratioButton.setVisibility(View.GONE);
        } else {
            // Non-pano types show the button except on Instagram targets, which therefore stay at
            // the 1:1 default.
            if (!(shareTarget instanceof ShareTarget_Instagram)) {
                ratioButton.setVisibility(View.VISIBLE);
            } else {
                ratioButton.setVisibility(View.GONE);
            }
        }
    }


    @Override
    protected void initData() {
        // Fills the work and target fields that applyRatio, setEditType and the share checks read,
        // so it must run before any of them.
        work = postManager.getWork();

        shareTarget = postManager.getShareTarget();

        // The id "local" selects export wording for the title and button; every other target gets
        // share wording with its own name.
        if ("local".equals(shareTarget.getId())) {
            headerBar.setTitle(getString(R.string.export_to_local));
            shareButton.setText(getResources().getString(R.string.export_title));
        } else {
            headerBar.setTitle(getString(R.string.shareto) + " " + shareTarget.getName());
            headerBar.setTitle(getString(R.string.share_to) + " " + shareTarget.getName());
            shareButton.setText(getString(R.string.export_share));
        }

        // Playback starts from the work's path before setEditType sets the perspective.
        DataSource dataSource = SourceFactory.createFromPath(postManager.getWork().getUrl());
        editPanoDisplay.playSource(dataSource);
        // The available types depend on both the work and the target. editTypes must be filled
        // before getDefaultEditType reads it.
        editTypes = shareEditor.getShareEditTypes(work, shareTarget);
        shareEditTypeTabs.setTypes(editTypes);
        editType = getDefaultEditType();
        shareEditTypeTabs.setShareTarget(shareTarget);
        shareEditTypeTabs.setSelectedType(editType);
        // setEditType also calls applyRatio here, which uses the wrapper's current size. The
        // posted block below applies the default ratio again after it resizes the wrapper.
        setEditType(editType);

        // 布局完成后调整panoWrapper尺寸，再应用比例并设置滚动目标
        panoWrapper.post(new Runnable() {
            @Override
            public void run() {
                // Repeats the resize posted from initViews with identical values, so running both
                // leaves the same wrapper size, ratio and scroll target.
                int screenW = getWindowManager().getDefaultDisplay().getWidth();
                int margin = DensityKit.dip2px(ShareEditActivity.this, 20.0F);
                screenW = screenW - margin;
                LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) panoWrapper.getLayoutParams();
                params.width = screenW;
                int ratioInex = PANO_DEFAULT_OPTION;
                if (postManager.getShareTarget() instanceof ShareTarget_Instagram) {
                    ratioInex = PANO_DEFAULT_OPTION_FOR_INSTGRAM;
                }
                params.height = params.width / 4 * 3;
                panoWrapper.setLayoutParams(params);
                applyRatio(ratioInex);
                panoDisplay.setVisibility(View.VISIBLE);

                int[] locations = new int[2];
                panoWrapper.getLocationOnScreen(locations);
                int pStart = locations[1];
                int pHeight = params.height;
                scrollView.setTarget(panoDisplay, pStart, pHeight);
            }
        });

        // Facebook
        if (shareTarget.getPlatform() == 1) {

        }
    }

    /**
     * Sets awaitingFriendListAuth before logging in, so a successful result loads friend lists
     * instead of starting the share.
     */
    private void startFbLogin() {
        awaitingFriendListAuth = true;

        fbGraphAPIManager = new FBGraphAPIManager(this);
        fbGraphAPIManager.fbLogin();
    }

    /**
     * Picks the type last used with this target, as remembered by ShareTargetCache, and falls back
     * to the first listed type.
     */
    private ShareEditType getDefaultEditType() {
        ShareEditType result = editTypes.get(0);
        if (editTypes.size() > 0) {
            ShareEditType lastUsedEditType = ShareTargetCache.getInstance().getLastUsedEditType(shareTarget);
            if (lastUsedEditType != null) {
                result = lastUsedEditType;
            }
        }
        return result;
    }

    /**
     * Lets other components replace the tip text shown on this screen.
     */
    public void setTip(String tip) {
        tipTextView.setText(tip);
    }

    @OnClick(R.id.shareBtn)
    public void onShareButtonClick(View v) {
        KeyboardUtils.hideKeyboard(ShareEditActivity.this);
        // Rejects the share when upload-to-server is off but something needs it: a pano image or
        // pano video the target cannot take, or a ticked recommend box. Example: a PanoVideo for a
        // target without pano video support, with upload unticked, shows the check_upload toast
        // and stops.
        if ((
                (editType.equals(ShareEditType.PanoImage) && !shareTarget.isSupportPanoPhoto())
                        || (editType.equals(ShareEditType.PanoVideo) && !shareTarget.isSupportPanoVideo())
                        || recommendCheckBox.isChecked())
                && !uploadToServerCheckBox.isChecked()) {
            toast(getString(R.string.check_upload));
            return;
        }
        LocalWork work = postManager.getWork();
        // QZone
        if (shareTarget.getPlatform() == 7 && work.isVideo()) {
            // For platform 7, videos need the com.qzone package to be installed.
            if (!Utils.isPackageAvailable(ShareEditActivity.this, "com.qzone")) {
                toast(ShareTarget.INSTALL_TIP.QZONE);

                return;
            }
        }

        // Platform 7 also needs com.tencent.mobileqq for any pano type, whether image or video.
        if (shareTarget.getPlatform() == 7 && !Utils.isPackageAvailable(ShareEditActivity.this, "com.tencent.mobileqq") && editType.isPanoType()) {
            toast(shareTarget.getInstallTip());
            return;
        }

        // Weibo
        if (shareTarget.getPlatform() == 5 && !Utils.isPackageAvailable(ShareEditActivity.this, "com.sina.weibo")) {
            // When com.sina.weibo is missing, platform 5 blocks only WideAngleVideo and
            // LittleStarImage; other types go on.
            if (editType.equals(ShareEditType.WideAngleVideo)) {
                toast(shareTarget.getInstallTip());
                return;
            }
            if (editType.equals(ShareEditType.LittleStarImage)) {
                toast(shareTarget.getInstallTip());
                return;
            }
        }

        // Facebook
        if (shareTarget.getPlatform() == 1) {
            // Facebook shares always log in first. Clearing awaitingFriendListAuth makes a
            // successful login event continue into startShare.
            awaitingFriendListAuth = false;
            fbGraphAPIManager = new FBGraphAPIManager(this);
            fbGraphAPIManager.fbLogin();
        } else if (editType.isPanoType() && !shareTarget.isSupportPano() && !"local".equals(shareTarget.getId())
                && !"link".equals(shareTarget.getId()) && !AppValue.getAsBoolean("HIDE_LOGIN_DIALOG")
                && LoginUser.getInstance() == null && shareTarget.getPlatform() != 1) {
            // Reached for pano types on targets without pano support, other than local and link,
            // when no user is logged in and the hide flag is unset.
            showLoginDialog();
        } else {
            startShare();
        }
    }

    /**
     * Offers sign-in or sharing anyway. Confirming opens SigninActivity without sharing.
     * Cancelling proceeds to startShare and, if hideTip() reports true, stores HIDE_LOGIN_DIALOG
     * so onShareButtonClick skips this dialog next time.
     */
    private void showLoginDialog() {
        final LoginDialog loginDialog = new LoginDialog();
        loginDialog.configureDialog(getString(R.string.not_login),
                getString(R.string.not_login_desc),
                getString(R.string.login_firt),
                getString(R.string.share_first), R.mipmap.all_ic_problem);
        loginDialog.setLoginDialogListener(new LoginDialog.LoginDialogListener() {
            @Override
            public void onCcdConfirm() {
                ARVAnalytics.count(ShareEditActivity.this, AnalyticsEvent.USER_ENTER_LOGIN_PAGE_BY_START_SHARING);
                Intent intent = new Intent(ShareEditActivity.this, SigninActivity.class);
                startActivity(intent);
            }

            @Override
            public void onCCdCancel() {
                if (loginDialog.hideTip()) {
                    AppValue.setAsBoolean("HIDE_LOGIN_DIALOG", true);
                }
                startShare();
            }
        });
        loginDialog.show(getSupportFragmentManager());
    }

    /**
     * Logs one analytics event per edit type, plus one more for a ticked recommend box, then
     * pauses playback and adds the upload fragment.
     */
    private void startShare() {

        if (ShareEditType.PanoImage.equals(editType)) {
            countShareEvent(AnalyticsEvent.SHARE_PAGE_PANO_IMAGE_CLICK_SHARE_BTN);
        } else if (ShareEditType.LittleStarImage.equals(editType)) {
            countShareEvent(AnalyticsEvent.SHARE_PAGE_LITTLE_PLANET_PHOTO_CLICK_SHARE_BTN);
        } else if (ShareEditType.WideAngleVideo.equals(editType)) {
            countShareEvent(AnalyticsEvent.SHARE_PAGE_CAPTURED_VIDEO_CLICK_SHARE_BTN);
        } else if (ShareEditType.PanoVideo.equals(editType)) {
            countShareEvent(AnalyticsEvent.SHARE_PAGE_PANO_VIDEO_CLICK_SHARE_BTN);
        }
        // 选中每日推荐
        if (recommendCheckBox.isChecked()) {
            countShareEvent(AnalyticsEvent.SHARE_PAGE_SELECT_DAILY);
        }

        panoDisplay.getPlayerDelegate().pause();
        uploadFragment = new SharePostUploadFragment();
        // The task parameters are read from the display and the extras tabs at the moment of this
        // call.
        uploadFragment.configureTask(editType, buildShareParam());
        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        fragmentTransaction.add(R.id.fragment, uploadFragment);
        // Adding to the back stack lets a back press pop the fragment. Setting exporting then
        // stops the base from pausing and resuming the display, and makes onDestroy stop the
        // export.
        fragmentTransaction.addToBackStack((String) null).commit();
        exporting = true;
    }

    /**
     * Sends the event with the target's name and the location's locale, using OTHERS when
     * LocationManager has no location.
     */
    private void countShareEvent(AnalyticsEvent analyticsEvent) {
        Location location = LocationManager.getInstance().getLocation();
        String locale = "";
        if (location != null) {
            locale = location.getLocale();
        } else {
            locale = "OTHERS";
        }
        Map<String, String> map = new HashMap<String, String>();
        map.put("platform", shareTarget.getName());
        map.put("locale", locale);
        ARVAnalytics.count(this, analyticsEvent, map);
    }

    /**
     * Bundles the selected ratio row with the display's trace matrix, field of view and distance,
     * then adds the description, recommend flag and accessibility from the extras tabs.
     * setViewSize takes the height before the width.
     */
    private ShareEditParam buildShareParam() {
        String desc = shareEditExtraTabs.getDescription();
        boolean recommend = recommendCheckBox.isChecked();
        ShareAccessibility accessibility = shareEditExtraTabs.getAccessibility();
        ShareEditParam result = new ShareEditParam(ratios[ratioIndex],
                editPanoDisplay.getTraceMatrix(),
                editPanoDisplay.getFov(),
                editPanoDisplay.getDistance());
        result.setExtra(desc, recommend, accessibility);
        result.setViewSize(editPanoDisplay.getHeight(), editPanoDisplay.getWidth());
        return result;
    }

    @OnClick(R.id.videoControlBtn)
    public void onVideoControlButtonClick(View v) {
        // togglePlay's result picks the icon: true shows the pause image, false shows the play
        // image.
        if (editPanoDisplay.togglePlay()) {
            videoControlBtn.setBackgroundResource(R.mipmap.btn_player_pause);
        } else {
            videoControlBtn.setBackgroundResource(R.mipmap.btn_player_play);
        }
    }

    /**
     * Event-bus hook that applies a type chosen in the selection tabs.
     */
    @Subscribe
    public void onSwitchShareEditType(SwitchShareEditTypeEvent event) {
        setEditType(event.shareEditType);
    }

    /**
     * This sets the perspective strategy and gesture modes per type, then refreshes the extras and
     * upload options. It ends by resetting the ratio to the target's default index, 1:1 for
     * Instagram and 4:3 otherwise.
     */
    private void setEditType(ShareEditType editType) {
        // PanoImage and PanoVideo turn trace mode on and vertical movement off; LittleStarImage
        // and WideAngleVideo do the reverse. Any other type keeps the previous perspective and
        // modes.
        this.editType = editType;
        if (this.editType.equals(ShareEditType.PanoImage)) {
            editPanoDisplay.setPerspective(new LittleStarStrategy(100.0, 650.0, -1.0, -1.0, 0.0));
            editPanoDisplay.setTraceModeEnabled(true);
            editPanoDisplay.setVerticalEnabled(false);
        } else if (this.editType.equals(ShareEditType.LittleStarImage)) {
            editPanoDisplay.setPerspective(new LittleStarStrategy());
            editPanoDisplay.setTraceModeEnabled(false);
            editPanoDisplay.setVerticalEnabled(true);
        } else if (this.editType.equals(ShareEditType.PanoVideo)) {
            editPanoDisplay.setPerspective(new FishEyeStrategy());
            editPanoDisplay.setTraceModeEnabled(true);
            editPanoDisplay.setVerticalEnabled(false);
        } else if (this.editType.equals(ShareEditType.WideAngleVideo)) {
            editPanoDisplay.setPerspective(new LittleStarStrategy());
            editPanoDisplay.setTraceModeEnabled(false);
            editPanoDisplay.setVerticalEnabled(true);
        }
        // Extras depend on both the type and the target, and they replace the tabs' previous set.
        List<ShareEditExtra> extras = shareEditor.getShareEditExtras(this.editType, shareTarget);
        shareEditExtraTabs.setExtras(extras);
        // 本地分享不显示
        if (shareTarget instanceof ShareTarget_Local) {
            uploadInstaOptions.setVisibility(View.GONE);
        } else {
            // Upload options show only for pano types on non-local targets that support links.
            if (this.editType.isPanoType()) {
                UIKit.setVisible(uploadInstaOptions, shareTarget.isSupportLink());
            } else {
                uploadInstaOptions.setVisibility(View.GONE);
            }
        }
        applyRatio(shareTarget instanceof ShareTarget_Instagram
                ? PANO_DEFAULT_OPTION_FOR_INSTGRAM : PANO_DEFAULT_OPTION);
    }

    @Override
    public void onResponse(BaseResponse baseResponse) {
        // Weibo callback results are only logged.
        logger.i("devtag", "weibo response: " + baseResponse.toString());
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Results go to the login manager and the upload fragment, each only if it has been
        // created; both receive every request code.
        if (fbGraphAPIManager != null) {
            fbGraphAPIManager.onActivityResult(requestCode, resultCode, data);
        }
        if (uploadFragment != null) {
            uploadFragment.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onFbLoginListener(FbLoginEvent event) {
        // Case 0 is the success path, case 1 clears the flag and shows the login tip, and case 2
        // clears the flag quietly. Any other code is ignored.
        switch (event.getResult()) {
            case 0:
                logger.i("devtag", "get success msg: " + "isGetFriendListAuthorization" + awaitingFriendListAuth);
                // 已经连接成功到FB 判断是否授权read_custom_friendlists
                if (awaitingFriendListAuth) {
                    logger.i("devtag", "\u767b\u5f55\u6210\u529f \u6ca1\u6709\u6743\u9650read_custom_friendlists");
                    // A login started by startFbLogin never starts the share. It loads friend
                    // lists only if the permission was granted, and otherwise leaves the flag set.
                    if (AccessToken.getCurrentAccessToken().getPermissions().contains("read_custom_friendlists")) {
                        logger.i("devtag", "\u767b\u5f55\u6210\u529f \u6709\u6743\u9650read_custom_friendlists");
                        awaitingFriendListAuth = false;
                        // 获取分组前要先判断权限
                        loadFriendList();
                    }
                    return;
                }
                // A login started from the share button continues into startShare.
                startShare();
                break;
            case 1:
                awaitingFriendListAuth = false;
                toast(getString(R.string.fb_login_tip));
                break;
            case 2:
                awaitingFriendListAuth = false;
                break;
        }

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCheckAccessibility(CheckAccessibilityEvent event) {
        // Without a profile, or without a valid token holding read_custom_friendlists, a login is
        // started. Once the permission is granted, lists are loaded only until a fetch succeeds.
        if (Profile.getCurrentProfile() == null
                || AccessToken.getCurrentAccessToken() == null
                || AccessToken.getCurrentAccessToken().isExpired()
                || !AccessToken.getCurrentAccessToken().getPermissions().contains("read_custom_friendlists")) {
            // 还没有登录授权
            logger.i("devtag", "\u70b9\u51fb\u516c\u5f00\u6027 \u8bf7\u6c42\u6743\u9650\u767b\u5f55");
            startFbLogin();
        } else if (!friendListLoaded) {
            // 已登录已授权
            logger.i("devtag", "\u70b9\u51fb\u516c\u5f00\u6027 \u83b7\u53d6\u5206\u7ec4");
            loadFriendList();
        }
    }

    /**
     * Repeats the same guard so that a call from onFbLoginListener returns quietly if anything is
     * missing, then requests the lists for the current profile id.
     */
    private void loadFriendList() {
        if (Profile.getCurrentProfile() == null
                || AccessToken.getCurrentAccessToken() == null
                || AccessToken.getCurrentAccessToken().isExpired()
                || !AccessToken.getCurrentAccessToken().getPermissions().contains("read_custom_friendlists")) {
            // 还没有登录授权
            logger.i("devtag", "\u8fd8\u6ca1\u6709\u767b\u5f55\u6388\u6743");
            return;
        }
        FbUtil.getFriendsList(new FbUtil.FbFriendListListener() {
            @Override
            public void onGetFriendListsSuccess(List<FriendList> friendLists) {
                logger.i("devtag", "onGetFriendListsSuccess: " + friendLists.size());
                // Hands the lists to the extras tabs as accessibility data and marks them loaded.
                shareEditExtraTabs.setShareAccessibilityData(friendLists);
                friendListLoaded = true;
            }

            @Override
            public void onGetFriendListsError(Exception exception) {
                // A failure only toasts and logs; friendListLoaded stays false, so the next
                // accessibility check tries again.
                toast(getString(R.string.read_friend_list_fail));
                logger.i("devtag", "onGetFriendListsError: " + exception);
            }
        }, Profile.getCurrentProfile().getId());
    }

    /**
     * Background timer that sleeps in one-second steps while running holds, then turns needCheck
     * on.
     */
    private class ExitChecker extends ClosableThread {
        public static final int waitSeconds = 5;
        private boolean needCheck;

        @Override
        public void run() {
            int waited = 0;
            // waited++ < 5 allows five sleeps (waited 0 to 4), about five seconds. The flag is set
            // whether the loop ends by time or because running turned false, and an interrupt only
            // cuts one sleep short.
            while (running && waited++ < waitSeconds) {
                try {
                    Thread.sleep(1000L);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }

            needCheck = true;
        }

        public boolean isNeedCheck() {
            return needCheck;
        }
    }

    /**
     * Link span for the checkbox labels. It draws in a fixed color with an underline and, on tap,
     * opens WebPageActivity with the label as the title and the help page URL.
     */
    private class MyClickableSpan extends ClickableSpan {
        private String title;
        private String url;

        public MyClickableSpan(String t, String u) {
            this.title = t;
            this.url = u;
        }

        @Override
        public void updateDrawState(TextPaint ds) {
            ds.setColor(Color.parseColor("#FF4D4D4D"));
            ds.setUnderlineText(true);
        }

        @Override
        public void onClick(View widget) {
            Intent intent = new Intent(ShareEditActivity.this, WebPageActivity.class);
            intent.putExtra("title", title);
            intent.putExtra("url", url);
            startActivity(intent);
        }
    }
}
