/*
 * Shows a shared post in a WebView with a header, a share panel, a more menu and an overlay prompt
 * that reports download progress, failure and completion. The post is WebviewPlayerManager's
 * current UserShare, and each download task lives in the application's DownloadManager keyed by
 * that share's id, so the screen reads that map on each action. Starting a download registers a
 * DownloadInfo, asks ShareApi for the file urls and hands them to DownloadManager, whose progress,
 * success, fail, network-error and cancel events arrive through EventBus handlers on the main
 * thread and redraw the prompt. Sharing first downloads a thumbnail to a temp file and only then
 * configures SharePlatformUtil and shares.
 */
package com.melsatra.honor360.ui.display;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.PixelFormat;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.SystemClock;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.OnClick;

import com.melsatra.honor360.R;
import com.melsatra.honor360.api.apiresult.BaseApiResultData;
import com.melsatra.honor360.api.apiresult.share.DownloadResultData;
import com.melsatra.honor360.api.apiresult.share.IsMyShareResultData;
import com.melsatra.honor360.api.packapi.ShareApi;
import com.melsatra.honor360.api.support.InstaApiError;
import com.melsatra.honor360.api.support.InstaApiSubscriber;
import com.melsatra.honor360.app.AirApplication;
import com.melsatra.honor360.app.AppDirs;
import com.melsatra.honor360.download.DownloadManager;
import com.melsatra.honor360.download.DownloadWatcher;
import com.melsatra.honor360.download.Downloader;
import com.melsatra.honor360.model.DownloadInfo;
import com.melsatra.honor360.model.UserShare;
import com.melsatra.honor360.service.display.WebviewPlayerManager;
import com.melsatra.honor360.service.setting.LanguageManager;
import com.melsatra.honor360.service.share.platform.SharePlatformUtil;
import com.melsatra.honor360.service.share.target.ShareTarget;
import com.melsatra.honor360.service.user.LoginUser;
import com.melsatra.honor360.ui.base.BaseActivity;
import com.melsatra.honor360.ui.base.LayoutId;
import com.melsatra.honor360.ui.display.components.LoadingProgressView;
import com.melsatra.honor360.util.DensityKit;
import com.melsatra.honor360.util.Utils;
import com.melsatra.honor360.widget.CircularProgress;
import com.melsatra.honor360.widget.HeaderBar;
import com.melsatra.honor360.widget.SharePanel;
import com.melsatra.honor360.widget.dialog.CommonConfirmDialog;
import com.melsatra.honor360.widget.dialog.ContributeDialog;
import com.melsatra.honor360.widget.toast.InstaToast;
import com.sina.weibo.sdk.api.share.BaseResponse;
import com.sina.weibo.sdk.api.share.IWeiboHandler;
import com.tencent.smtt.export.external.interfaces.ClientCertRequest;
import com.tencent.smtt.sdk.CookieManager;
import com.tencent.smtt.sdk.CookieSyncManager;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

import java.io.File;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

@LayoutId(R.layout.activity_webview_player)
public class WebviewPlayerActivity extends BaseActivity implements SharePlatformUtil.OnUmengCallBackListener, SharePanel.OnShareTargetSelectListener, IWeiboHandler.Response {

    private static final String LOG_TAG = "zxz";

    /**
     * Bound fields are package-private because the generated ViewBinder assigns them directly;
     * ButterKnife cannot set private fields.
     */
    @Bind(R.id.headerBar)
    HeaderBar headerBar;
    @Bind(R.id.sharePanel)
    SharePanel sharePanel;
    @Bind(R.id.webView)
    WebView webView;
    @Bind(R.id.loading_progress)
    CircularProgress loadingProgress;
    @Bind(R.id.progress_view)
    LoadingProgressView progressView;
    /**
     * Created in configShareSdk during onCreate, so it exists before any share target can be
     * picked; shareToPlatform reconfigures it for each share.
     */
    private SharePlatformUtil sharePlatformUtil;

    @Bind(R.id.rl_prompt_dialog)
    RelativeLayout mRlPromDialog;
    @Bind(R.id.close_button_top)
    ImageButton mCloseButtonTop;
    @Bind(R.id.dailog_context)
    TextView mDailogContext;
    @Bind(R.id.tv_retry)
    TextView mTvRetry;
    @Bind(R.id.tv_cancel)
    TextView mTvCancel;
    @Bind(R.id.tv_progress)
    TextView mTvProgress;

    @Bind(R.id.moreBtn)
    ImageView mIvMore;

    @Bind(R.id.tv_title)
    TextView mTvTitle;

    /**
     * moreMenu is rebuilt on every showMoreMenu call, while popupView and its two buttons are
     * inflated once in initPopupWindow and reused by every menu.
     */
    private PopupWindow moreMenu;
    private View popupView;
    private TextView deleteButton;
    private TextView downloadButton;

    /**
     * True while the completion prompt waits for scheduleDismissWarning; dismissWarningDialog
     * clears it, so the delayed hide does nothing if the prompt was already closed.
     */
    private boolean warningShown = false;
    /**
     * Becomes true on a network-error event and false on a plain failure event.
     */
    private boolean networkErrorOccurred;
    /**
     * Read from the launching intent; when true the more button is hidden and the self-share check
     * runs in initData.
     */
    private boolean fromHome;

    /**
     * Set to true once every url of the share has downloaded, in the completion branch of
     * showPartDownloadStatus.
     */
    private boolean downloadDone;

    /**
     * The running thumbnail download for a share and its watcher; both are cleared when that
     * download ends either way, and a new target selection stops the old watcher first.
     */
    private Downloader thumbDownloader;
    private DownloadWatcher thumbWatcher;
    /**
     * Result code set just before finishing when a delete is confirmed, so the caller can tell the
     * post was removed.
     */
    public static final int DELETE_POST_RESULT_CODE = 20;

    /**
     * Removing all children of the WebView's parent takes the WebView out of the view tree before
     * destroy is called, and both happen before super.onDestroy while the field is still set.
     */
    @Override
    protected void onDestroy() {
        // 在onDestroy时释放webview资源
        ((ViewGroup) webView.getParent()).removeAllViews();
        webView.destroy();
        super.onDestroy();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // 设置透明
        getWindow().setFormat(PixelFormat.TRANSLUCENT);

        // Building the share helper here means sharePlatformUtil is ready before any share target
        // can be selected.
        configShareSdk(savedInstanceState);
    }

    @Override
    protected void handleIntent(Intent intent) {
        super.handleIntent(intent);
        // Defaults to false when the extra is absent, which keeps the more button visible and
        // skips the self-share check.
        fromHome = intent.getBooleanExtra("fromHome", false);
    }

    @Override
    protected void initViews() {
        initWebView();

        if (fromHome) {
            mIvMore.setVisibility(View.GONE);
        }
        sharePanel.setOnShareTargetSelectListener(this);

        // If DownloadManager already holds a task for this share, the prompt is restored to match
        // it: albums show successes against the url total, other types show the stored percentage.
        if (AirApplication.getInstance().getDownloadManager().isContain(WebviewPlayerManager.getInstance().getUserShare().getId())) {
            DownloadInfo downloadInfo = AirApplication.getInstance().getDownloadManager().getDownloadInfo(WebviewPlayerManager.getInstance().getUserShare().getId());
            if (downloadInfo.getUserShare().getType().equals("album")) {
                showPartDownloadStatus(downloadInfo.getDownloadSuccessUrlList().size(), downloadInfo.getDownloadUrlList().size());
            } else {
                showDownloadProgress(downloadInfo.getProgress());
            }

            // Successes plus failures equal to the url count means every url has finished, so any
            // failure is shown again; e.g. 5 urls with 4 successes and 1 failure gives 5 == 1 + 4
            // and shows the failure prompt.
            if (downloadInfo.getDownloadUrlList().size() == downloadInfo.getDownloadFailUrlList().size() + downloadInfo.getDownloadSuccessUrlList().size()) {
                checkDownloadFailure(downloadInfo);
            }
        }

        // Must run before any tap on the more button, since showMoreMenu reuses popupView and its
        // two buttons from here.
        initPopupWindow();
    }

    @Override
    protected void initData() {
        // The panel gets its target list before the page loads, so it is ready when onShareClick
        // reveals it.
        sharePanel.setShareTargets(ShareTarget.forShareAlbum());

        UserShare userShare = WebviewPlayerManager.getInstance().getUserShare();
        loadShareUrl(userShare);

        if (fromHome) {
            // The ownership check is made only for posts opened from home; the tip shows only when
            // the API reports the share as the user's own, and errors fall to InstaApiSubscriber's
            // default handling.
            ShareApi.isMyShare(userShare.getBaseShare()).subscribe(new InstaApiSubscriber<IsMyShareResultData>() {
                @Override
                public void onApiSuccess(IsMyShareResultData data) {
                    if (data.isSelfShare()) {
                        showSelfShareTip();
                    }
                }
            });
        }
    }

    private void showSelfShareTip() {
        Log.i("showSelfShareTip", "------------showSelfShareTip");
        // A short toast with an action: tapping it opens a ContributeDialog, and confirming that
        // dialog hides the toast still shown for this activity.
        InstaToast.makeText(this, getString(R.string.recommend_work), Toast.LENGTH_SHORT).withOperation(getString(R.string.know_more), new Runnable() {
            @Override
            public void run() {
                ContributeDialog contributeDialog = new ContributeDialog();
                contributeDialog.setContributeListener(new ContributeDialog.ContributeListener() {
                    @Override
                    public void onContributeDialogConfirm() {
                        InstaToast.get(WebviewPlayerActivity.this).hide();
                    }
                });
                contributeDialog.show(getSupportFragmentManager());
            }
        }).show();
    }

    /**
     * CookieSyncManager.createInstance has to run before its getInstance below; all existing
     * cookies are removed first, so the page sees only locale=<language> for the share url and the
     * second host.
     */
    private void setLocaleCookie(String url, String language) {
        CookieSyncManager.createInstance(this);
        CookieManager manager = CookieManager.getInstance();
        manager.setAcceptCookie(true);
        manager.removeAllCookie();
        manager.setCookie(url, "locale=" + language);
        manager.setCookie("s.share.example", "locale=" + language);
        // sync flushes the cookies just set so the WebView request made right after can carry
        // them.
        CookieSyncManager.getInstance().sync();

        logger.d("setLocaleCookie", language);
    }

    private void loadShareUrl(UserShare userShare) {
        mTvTitle.setText(userShare.getTitle());

        String source = userShare.getUrl();
        // 设置cookie里携带语言信息
        String language;
        // Only the language key 中文 maps to zh; every other language falls back to en.
        if (LanguageManager.getInstance().getCurrentLanguageKey().equals("中文"))
            language = "zh";
        else
            language = "en";
        // The cookie is set on the url as stored, before the query parameters below are added.
        setLocaleCookie(source, language);

        // Appends noad and ref as query parameters, joining with & when a query already exists;
        // e.g. a url ending ?id=7 becomes ?id=7&noad=true&ref=sampleair.
        if (source.contains("?"))
            source += "&noad=true&ref=sampleair";
        else
            source += "?noad=true&ref=sampleair";
        webView.loadUrl(source);
    }

    private void initWebView() {
        // The circular spinner shows until the first page starts loading; after that progressView
        // reports the load percentage.
        loadingProgress.setVisibility(View.VISIBLE);

        WebSettings webSettings = webView.getSettings();
        webView.setBackgroundColor(getResources().getColor(R.color.black));
        webSettings.setJavaScriptEnabled(true);

        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
                logger.i(LOG_TAG, "loading progress: " + newProgress);

                // newProgress runs from 0 to 100 while progressView takes a fraction, so 45
                // becomes 0.45.
                progressView.setProgress(newProgress / 100f);
            }
        });
        webView.setWebViewClient(new WebViewClient() {

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                // Hides the spinner as soon as loading begins, leaving the rest to progressView.
                loadingProgress.setVisibility(View.GONE);
            }

            @Override
            public void onPageFinished(WebView view, String url) {

            }

            @Override
            public void onReceivedClientCertRequest(WebView view, ClientCertRequest request) {
                super.onReceivedClientCertRequest(view, request);
            }
        });
    }

    /**
     * Only reveals the panel; sharing starts when a target is picked in onShareTargetSelected.
     */
    @OnClick(R.id.shareBtn)
    public void onShareClick(View view) {
        logger.i(LOG_TAG, "onShareClick------");
        sharePanel.setVisibility(View.VISIBLE);
    }

    @OnClick(R.id.moreBtn)
    public void onMoreClick(View view) {
        logger.i(LOG_TAG, "onMoreClick------");
        // The menu labels depend on whether the current share is an album.
        showMoreMenu(WebviewPlayerManager.getInstance().getUserShare().getType());
    }

    @OnClick(R.id.close_button_top)
    public void onCloseClick(View view) {
        logger.i(LOG_TAG, "onCloseClick------");
        // A finished task, with every url either succeeded or failed, is dropped from
        // DownloadManager when the prompt is closed, so reopening the post does not restore the
        // old result; a task still running is kept.
        if (AirApplication.getInstance().getDownloadManager().isContain(WebviewPlayerManager.getInstance().getUserShare().getId())) {
            DownloadInfo downloadInfo = AirApplication.getInstance().getDownloadManager().getDownloadInfo(WebviewPlayerManager.getInstance().getUserShare().getId());
            if (downloadInfo.getDownloadUrlList().size() == downloadInfo.getDownloadFailUrlList().size() + downloadInfo.getDownloadSuccessUrlList().size()) {
                AirApplication.getInstance().getDownloadManager().remove(downloadInfo.getUserShare().getId());
            }
        }
        dismissWarningDialog();
    }

    @OnClick(R.id.tv_cancel)
    public void onCancelClick(View view) {
        logger.i(LOG_TAG, "onCancelClick------");
        cancelDownload();
    }

    private void cancelDownload() {
        DownloadManager downloadManager = AirApplication.getInstance().getDownloadManager();
        // Looks the task up by the current share id; the prompt is hidden later by the cancel
        // event in onDownloadCancelEvent, not here.
        downloadManager.cancel(downloadManager.getDownloadInfoMap().get(WebviewPlayerManager.getInstance().getUserShare().getId()));
    }

    @OnClick(R.id.tv_retry)
    public void onRetryClick(View view) {
        logger.i(LOG_TAG, "onRetryClick------");
        // Retries the stored task and resets the prompt at once: albums show successes so far
        // against the url total, other types restart at 0 percent.
        DownloadManager downloadManager = AirApplication.getInstance().getDownloadManager();
        DownloadInfo downloadInfo = downloadManager.getDownloadInfoMap().get(WebviewPlayerManager.getInstance().getUserShare().getId());
        downloadManager.retry(downloadInfo);
        if (WebviewPlayerManager.getInstance().getUserShare().getType().equals("album")) {
            showPartDownloadStatus(downloadInfo.getDownloadSuccessUrlList().size(), downloadInfo.getDownloadUrlList().size());
        } else {
            showDownloadProgress(0);
        }
    }

    @Override
    public void onUmengSucess() {

    }

    @Override
    public void onUmengCancel() {

    }

    @Override
    public void onUmengError() {

    }

    @Override
    public void onResponse(BaseResponse baseResponse) {

    }

    @Override
    public void onShareTargetSelected(ShareTarget shareTarget) {
        // The share goes ahead when the target's app is installed or the target's platform is 5;
        // otherwise the user gets the target's install tip.
        boolean appInstalled = Utils.isPackageAvailable(this, shareTarget.getAppPackageName());
        if (appInstalled || shareTarget.getPlatform() == 5) {

            UserShare userShare = WebviewPlayerManager.getInstance().getUserShare();
            String thumb;
            // useBallThumb picks which of the share's two thumbnail urls is sent.
            if (shareTarget.useBallThumb()) {
                thumb = userShare.getThumb();
            } else {
                thumb = userShare.getThumb_star();
            }
            // Every share reuses the same temp file, so an earlier copy is deleted first, and the
            // previous watcher is stopped before a new one replaces it.
            File destFile = new File(AppDirs.temp(), "webview_player_share_thumb.jpg");
            destFile.delete();
            if (thumbWatcher != null) {
                thumbWatcher.stop();
            }

            // thumb is assigned in two branches and so is not effectively final; this copy lets
            // the anonymous watcher capture it.
            String thumbUrl = thumb;
            // Both outcomes go on to share: success passes the downloaded file, an error shares
            // with only the url, and each clears the downloader fields so the next selection
            // starts fresh.
            thumbWatcher = new DownloadWatcher() {

                @Override
                public void onDownloadSuccess(File downloadFile) {
                    thumbDownloader = null;
                    thumbWatcher = null;
                    shareToPlatform(shareTarget, thumbUrl, destFile);
                }

                @Override
                public void onDownloadError(File file) {
                    thumbDownloader = null;
                    thumbWatcher = null;
                    shareToPlatform(shareTarget, thumbUrl, null);
                }
            };
            thumbDownloader = new Downloader(thumb, destFile);
            thumbDownloader.start(thumbWatcher);

        } else {
            toast(shareTarget.getInstallTip());
        }
    }

    private void shareToPlatform(ShareTarget shareTarget, String thumbUrl, File thumbFile) {

        UserShare userShare = WebviewPlayerManager.getInstance().getUserShare();
        String title = userShare.getTitle();
        String url = userShare.getUrl();

        logger.i(LOG_TAG, "userShare thumb: " + thumbUrl);

        // The title is passed twice along with the share url; the local thumbnail path is set only
        // when the download produced a file, while the remote url is set in every case.
        sharePlatformUtil.config(shareTarget.getPlatform(), title, title, url);
        sharePlatformUtil.setThumbnailUrl(thumbUrl);
        if (thumbFile != null) {
            sharePlatformUtil.setThumbnailPath(thumbFile.getAbsolutePath());
        }
        sharePlatformUtil.share();
    }


    private void configShareSdk(Bundle savedInstanceState) {
        sharePlatformUtil = new SharePlatformUtil(this);
        // SharePlatformUtil 设置微博下配置 新浪
        sharePlatformUtil.configSina("YOUR_SINA_APP_KEY", savedInstanceState, getIntent());
        // SharePlatformUtil 设置微信下配置 微信
        sharePlatformUtil.configWeiXin("YOUR_WEIXIN_APP_ID", savedInstanceState, getIntent());

        sharePlatformUtil.showUmengDialog();
        sharePlatformUtil.onNewIntent(getIntent());
        // Share result callbacks come back to this activity through the empty
        // OnUmengCallBackListener methods above.
        sharePlatformUtil.setOnUmengCallBackListener(this);
        // 不关闭umengActivity
        sharePlatformUtil.setFinishActivity(false);
    }

    /**
     * Inflated with no parent because the view later becomes the content of a PopupWindow; the
     * download entry starts hidden.
     */
    private void initPopupWindow() {
        LayoutInflater layoutInflater = (LayoutInflater) this.getSystemService(LAYOUT_INFLATER_SERVICE);

        popupView = layoutInflater.inflate(R.layout.player_webview_popup_window_layout, null);
        deleteButton = (TextView) popupView.findViewById(R.id.tv_delete);
        downloadButton = (TextView) popupView.findViewById(R.id.tv_download);
        downloadButton.setVisibility(View.GONE);
    }

    /**
     * Replaces whatever label showMoreMenu set just before it, choosing download or downloading by
     * whether DownloadManager holds a task for this share.
     */
    private void updateDownloadButtonText() {
        if (!AirApplication.getInstance().getDownloadManager().isContain(WebviewPlayerManager.getInstance().getUserShare().getId())) {
            downloadButton.setText(getString(R.string.download));
        } else {
            downloadButton.setText(getString(R.string.downloading_post));
        }
    }

    /**
     * Builds a new PopupWindow around the shared popupView on each call, drops it under the more
     * button shifted left, and dims the activity window to half opacity until the menu closes.
     */
    private void showMoreMenu(String type) {
        TextView cancelButton = (TextView) popupView.findViewById(R.id.tv_cancel);
        if (type.equals("album")) {
            deleteButton.setText(getString(R.string.delete_atlas));
            downloadButton.setText(getString(R.string.download_album, WebviewPlayerManager.getInstance().getUserShare().getPhotoCount()));
        } else {
            deleteButton.setText(getString(R.string.action_delete));
            downloadButton.setText(getString(R.string.download));
        }

        updateDownloadButtonText();
        cancelButton.setText(getString(R.string.cancel));

        // 153dp wide by 48dp tall, converted to pixels for the screen density.
        moreMenu = new PopupWindow(popupView, DensityKit.dip2px(this, 153f), DensityKit.dip2px(this, 48));
        // A focusable popup with a background drawable closes on taps outside it and on the back
        // key.
        moreMenu.setFocusable(true);
        // Black at alpha 0xb0, about 69 percent opaque.
        ColorDrawable dw = new ColorDrawable(0xb0000000);
        moreMenu.setBackgroundDrawable(dw);
        // The -117dp x offset pulls the 153dp menu left so it sits under the button instead of
        // hanging past it.
        moreMenu.showAsDropDown(mIvMore, DensityKit.dip2px(this, -117f), 0);

        // The dismiss listener restores alpha to 1, so every way of closing the menu undoes the
        // dimming.
        WindowManager.LayoutParams lp = this.getWindow().getAttributes();
        lp.alpha = 0.5f;
        this.getWindow().setAttributes(lp);
        moreMenu.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                WindowManager.LayoutParams lp = getWindow().getAttributes();
                lp.alpha = 1f;
                getWindow().setAttributes(lp);
                System.out.println("popWindow消失");
            }
        });

        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                moreMenu.dismiss();
            }
        });

        downloadButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.i(LOG_TAG, "onClick: ----- download");
                moreMenu.dismiss();
                // Avoids a second task for a share id that DownloadManager already holds.
                if (!AirApplication.getInstance().getDownloadManager().isContain(WebviewPlayerManager.getInstance().getUserShare().getId())) {
                    startDownload();
                }
            }
        });

        deleteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.i(LOG_TAG, "onClick zzz: -----delete");
                moreMenu.dismiss();
                String title = "";
                String content = "";
                // While a download is running only a title is shown, warning about it; confirming
                // still cancels that download before deleting.
                if (AirApplication.getInstance().getDownloadManager().isContain(WebviewPlayerManager.getInstance().getUserShare().getId())) {
                    // 提示正在下载
                    title = getString(R.string.downloading_title);
                } else {
                    title = getString(R.string.delete_post);
                    content = getString(R.string.delete_post_desc);
                }
                showDeleteConfirm(title, content);
            }
        });
    }

    /**
     * On confirm, any running download for the share is cancelled, the delete request is sent, and
     * the activity finishes at once with DELETE_POST_RESULT_CODE without waiting for the API
     * result.
     */
    private void showDeleteConfirm(String title, String content) {
        CommonConfirmDialog commonConfirmDialog = new CommonConfirmDialog();
        commonConfirmDialog.configureDialog(title, content, getString(R.string.sure), getString(R.string.cancel), R.mipmap.all_ic_problem);
        commonConfirmDialog.setCommonConfirmDialogListener(new CommonConfirmDialog.CommonConfirmDialogListener() {
            @Override
            public void onCommonConfirmDialogConfirm() {
                if (AirApplication.getInstance().getDownloadManager().isContain(WebviewPlayerManager.getInstance().getUserShare().getId())) {
                    cancelDownload();
                }

                ShareApi.deleteUserShare(WebviewPlayerManager.getInstance().getUserShare().getId(),
                        LoginUser.getInstance().getUserToken()).subscribe(new InstaApiSubscriber<BaseApiResultData>() {

                    @Override
                    public void onApiSuccess(BaseApiResultData data) {

                    }

                    @Override
                    public void onApiError(Throwable e) {
                        super.onApiError(e);
                    }
                });

                // Set before finish so the result reaches the caller.
                setResult(WebviewPlayerActivity.DELETE_POST_RESULT_CODE);
                finish();
            }

            @Override
            public void onCommonConfirmDialogCancel() {

            }
        });
        commonConfirmDialog.show(getSupportFragmentManager());
    }

    /**
     * Registers the DownloadInfo before asking for urls, so isContain checks see the task straight
     * away; the prompt shows at zero before any url arrives.
     */
    private void startDownload() {
        Log.i(LOG_TAG, "startFromZero: post id: " + WebviewPlayerManager.getInstance().getUserShare().getId());
        Log.i(LOG_TAG, "startFromZero: post type: " + WebviewPlayerManager.getInstance().getUserShare().getType());
        DownloadInfo downloadInfo = new DownloadInfo(WebviewPlayerManager.getInstance().getUserShare());
        addDownloadTask(downloadInfo);

        ShareApi.download(WebviewPlayerManager.getInstance().getUserShare().getBaseShare())
                .subscribe(new InstaApiSubscriber<DownloadResultData>() {
                    @Override
                    public void onApiSuccess(DownloadResultData data) {
                        List<String> downloadUrlList = data.urls;

                        Log.i(LOG_TAG, "onApiSuccess zzz: get download urls: " + downloadUrlList);
                        startDownloadUrls(downloadUrlList);
                    }

                    @Override
                    public void onApiError(InstaApiError instaApiError) {
                        super.onApiError(instaApiError);
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        logger.d("onError---", e.getCause());
                        // A failed url request shows the network-error prompt, whose retry goes to
                        // onRetryClick.
                        showNetworkError();
                    }
                });

        if (WebviewPlayerManager.getInstance().getUserShare().getType().equals("album")) {
            // Album urls are not known yet, so the prompt counts 0 of photoCount.
            showPartDownloadStatus(0, WebviewPlayerManager.getInstance().getUserShare().getPhotoCount());
        } else {
            showDownloadProgress(0);
        }
    }

    /**
     * Gives each url its own notice id by counting up from the application's last id and storing
     * it back after each step; e.g. last id 10 with 3 urls yields 11, 12 and 13 and leaves 13
     * stored.
     */
    private void startDownloadUrls(List<String> downloadUrlList) {
        DownloadInfo downloadInfo = AirApplication.getInstance().getDownloadManager().getDownloadInfo(WebviewPlayerManager.getInstance().getUserShare().getId());
        HashMap<String, Integer> noticeIdMap = new HashMap<>();
        int id = AirApplication.getInstance().getUserShareNoticeId();
        for (int i = 0; i < downloadUrlList.size(); i++) {
            // HashMap.put replaces an existing key, so a duplicate url keeps only its later id
            // while the counter still moves on.
            noticeIdMap.put(downloadUrlList.get(i), ++id);
            AirApplication.getInstance().setUserShareNoticeId(id);
        }

        downloadInfo.setNoticeIdMap(noticeIdMap);
        downloadInfo.setDownloadUrlList(downloadUrlList);
        // Starts only after the url list and notice ids are set on the DownloadInfo registered in
        // startDownload.
        AirApplication.getInstance().getDownloadManager().start(downloadInfo);
    }

    private void addDownloadTask(DownloadInfo downloadInfo) {
        AirApplication.getInstance().getDownloadManager().add(WebviewPlayerManager.getInstance().getUserShare().getId(), downloadInfo);
    }

    /**
     * Downloading mode: close and retry hidden, cancel shown, and the progress text set with a
     * leading space.
     */
    private void showDownloadProgress(int progress) {
        mRlPromDialog.setVisibility(View.VISIBLE);
        mCloseButtonTop.setVisibility(View.GONE);
        mTvRetry.setVisibility(View.GONE);
        mTvCancel.setVisibility(View.VISIBLE);
        mDailogContext.setText(getString(R.string.downloading_post));
        mTvProgress.setText(" " + getString(R.string.download_progress, progress));
        mTvProgress.setVisibility(View.VISIBLE);
    }

    /**
     * While successes differ from the total it shows the x of y message with cancel; once equal it
     * shows completion, removes the task, marks the download done and schedules the prompt to
     * hide. E.g. 3 of 5 stays open, 5 of 5 completes, and 0 of 0 also counts as complete.
     */
    private void showPartDownloadStatus(int downloadSuccss, int downloadCount) {
        mRlPromDialog.setVisibility(View.VISIBLE);
        if (downloadSuccss != downloadCount) {
            mCloseButtonTop.setVisibility(View.GONE);
            mTvProgress.setVisibility(View.GONE);
            mTvCancel.setVisibility(View.VISIBLE);
            mDailogContext.setText(getString(R.string.part_has_download_in_gallery, downloadSuccss, downloadCount));
            mTvRetry.setVisibility(View.GONE);
        } else {
            // 全部都下载成功
            mCloseButtonTop.setVisibility(View.GONE);
            mTvProgress.setVisibility(View.GONE);
            mTvCancel.setVisibility(View.GONE);
            mDailogContext.setText(getString(R.string.has_download_in_gallery));
            mTvRetry.setVisibility(View.GONE);

            // Removing the entry means later isContain checks find no task, so the menu and delete
            // prompt go back to their idle forms and progress events are dropped.
            AirApplication.getInstance().getDownloadManager().getDownloadInfoMap().remove(WebviewPlayerManager.getInstance().getUserShare().getId());
            setDownloadDone(true);
            setWarningShown(true);
            scheduleDismissWarning();
        }
    }

    private void setDownloadDone(boolean downloadDone) {
        this.downloadDone = downloadDone;
    }

    /**
     * The network-error prompt offers both close and retry and hides progress and cancel.
     */
    private void showNetworkError() {
        mRlPromDialog.setVisibility(View.VISIBLE);
        mCloseButtonTop.setVisibility(View.VISIBLE);
        mTvRetry.setVisibility(View.VISIBLE);
        mTvProgress.setVisibility(View.GONE);
        mTvCancel.setVisibility(View.GONE);
        mDailogContext.setText(getString(R.string.network_error));
        mTvRetry.setText(getString(R.string.retry));
    }

    /**
     * For albums, the all-failed message shows when the failure count equals photoCount, otherwise
     * the partial message with the count; other types get a single failure message.
     */
    private void showDownloadFailed(String type, int downloadFailCount, UserShare userShare) {
        mRlPromDialog.setVisibility(View.VISIBLE);
        mCloseButtonTop.setVisibility(View.VISIBLE);
        mTvProgress.setVisibility(View.GONE);
        mTvCancel.setVisibility(View.GONE);
        if (type.equals("album") && downloadFailCount == userShare.getPhotoCount()) {
            mDailogContext.setText(getString(R.string.all_download_fail));
        } else if (type.equals("album")) {
            mDailogContext.setText(getString(R.string.part_download_fail, downloadFailCount));
        } else {
            mDailogContext.setText(getString(R.string.download_fail));
        }
        mTvRetry.setText(getString(R.string.retry));
        mTvRetry.setVisibility(View.VISIBLE);
    }

    /**
     * downloadButton is null until initPopupWindow has run, so a call made earlier changes
     * nothing.
     */
    private void setDownloadButtonEnabled(boolean enable) {
        if (downloadButton != null) {
            downloadButton.setEnabled(enable);
            downloadButton.setClickable(enable);
        }
    }

    //////////////////////////////////EventBus//////////////////////////////////////////
    /////////////////////////////////////////////////////////////////

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void downloadPostProgress(DownloadManager.DownloadPostProgressEvent event) {
        // Progress is used only for the current share and only while its task is still in
        // DownloadManager's map, so progress arriving after completion removed the entry is
        // ignored.
        String key = WebviewPlayerManager.getInstance().getUserShare().getId();
        Log.i(LOG_TAG, "downloadPostProgress zzz: is cur userShare: " + isCurrentShare(event.getDownloadInfo()));
        if (isCurrentShare(event.getDownloadInfo()) && AirApplication.getInstance().getDownloadManager().getDownloadInfoMap().containsKey(key)) {
            onDownloadProgressEvent(event);
        }
    }

    /**
     * These handlers run on the main thread, so they can update views directly; each one acts only
     * on events for the current share.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void downloadPostSuccess(DownloadManager.DownloadPostSuccessEvent event) {
        if (isCurrentShare(event.getDownloadInfo())) {
            onDownloadSuccessEvent(event);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void downloadPostError(DownloadManager.DownloadPostFailEvent event) {
        if (isCurrentShare(event.getDownloadInfo())) {
            onDownloadFailEvent(event);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void downloadPostNetworkError(DownloadManager.DownloadPostNetworkErrorEvent event) {
        if (isCurrentShare(event.getDownloadInfo())) {
            onDownloadNetworkErrorEvent(event);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void downloadPostCancel(DownloadManager.DownloadPostCancelEvent event) {
        if (isCurrentShare(event.getDownloadInfo())) {
            onDownloadCancelEvent(event);
        }
    }

    private boolean isCurrentShare(DownloadInfo downloadInfo) {
        return downloadInfo.getUserShare().getId().equals(WebviewPlayerManager.getInstance().getUserShare().getId());
    }

    /**
     * Only non-album progress updates the percentage; album prompts are redrawn from success
     * events instead.
     */
    private void onDownloadProgressEvent(DownloadManager.DownloadPostProgressEvent event) {
        UserShare userShare = event.getDownloadInfo().getUserShare();
        if (!userShare.getType().equals("album")) {
            if (userShare.getId().equals(userShare.getId())) {
                showDownloadProgress(event.getProgress());
            }
        }
    }

    /**
     * Redraws the x of y prompt from the event's lists for any share type, and re-enables the
     * download button once every url has succeeded.
     */
    private void onDownloadSuccessEvent(DownloadManager.DownloadPostSuccessEvent event) {
        if (!event.getDownloadInfo().getUserShare().getId().equals(WebviewPlayerManager.getInstance().getUserShare().getId())) {
            return;
        }
        DownloadInfo downloadInfo = event.getDownloadInfo();
        List<String> downloadSuccessUrlList = downloadInfo.getDownloadSuccessUrlList();
        List<String> downloadUrlList = downloadInfo.getDownloadUrlList();

        showPartDownloadStatus(downloadSuccessUrlList.size(), downloadUrlList.size());
        if (downloadUrlList.size() == downloadSuccessUrlList.size()) {
            setDownloadButtonEnabled(true);
        }
    }

    /**
     * Sleeps three one-second steps on a background thread, then moves to the UI thread and hides
     * the prompt only if it is still marked shown, so a prompt the user already closed is left
     * alone.
     */
    private void scheduleDismissWarning() {
        logger.i(LOG_TAG, "sendDismissWarningDialogMsg ------");
        final int MAX_TO_WAIT = 3;

        new Thread(new Runnable() {

            @Override
            public void run() {
                for (int i = 0; i < MAX_TO_WAIT; i++) {
                    logger.i(LOG_TAG, "sleep: " + i);
                    SystemClock.sleep(1000);
                }

                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (isWarningShown())
                            dismissWarningDialog();
                    }
                });

            }
        }).start();
    }

    /**
     * Hides the prompt when its view is bound and always clears warningShown, which also cancels a
     * pending scheduled hide.
     */
    private void dismissWarningDialog() {
        logger.i(LOG_TAG, "dismissWarningDialogMsg----");
        if (mRlPromDialog != null)
            mRlPromDialog.setVisibility(View.GONE);

        setWarningShown(false);
    }

    private boolean isWarningShown() {
        return warningShown;
    }

    private void setWarningShown(boolean warningShown) {
        this.warningShown = warningShown;
    }

    /**
     * A plain failure resets networkErrorOccurred and hands the task to checkDownloadFailure.
     */
    private void onDownloadFailEvent(DownloadManager.DownloadPostFailEvent event) {
        if (event.getDownloadInfo().getUserShare().getId().equals(WebviewPlayerManager.getInstance().getUserShare().getId())) {
            networkErrorOccurred = false;
            checkDownloadFailure(event.getDownloadInfo());
        }
    }

    /**
     * Albums show a failure only once every url has finished, counted as successes plus failures
     * equal to the url total; e.g. 6 urls with 4 successes and 2 failures shows a partial failure
     * of 2. Other types show the failure at once.
     */
    private void checkDownloadFailure(DownloadInfo downloadInfo) {
        UserShare userShare = downloadInfo.getUserShare();
        if (userShare.getType().equals("album")) {
            List<String> downloadSuccessUrlList = downloadInfo.getDownloadSuccessUrlList();
            List<String> downloadFailUrlList = downloadInfo.getDownloadFailUrlList();
            if (downloadInfo.getDownloadUrlList().size() == downloadSuccessUrlList.size() + downloadFailUrlList.size()) {
                showDownloadFailed(userShare.getType(), downloadInfo.getDownloadFailUrlList().size(), userShare);
            }
        } else {
            showDownloadFailed(userShare.getType(), downloadInfo.getDownloadFailUrlList().size(), userShare);
        }
    }

    /**
     * A cancelled download for this share just hides the prompt.
     */
    private void onDownloadCancelEvent(DownloadManager.DownloadPostCancelEvent event) {
        Log.i(LOG_TAG, "exeDownloadPostCancel: sharewebview cancel ----");
        if (event.getDownloadInfo().getUserShare().getId().equals(WebviewPlayerManager.getInstance().getUserShare().getId())) {
            // dismiss dialog
            dismissWarningDialog();
        }
    }

    /**
     * Shows the network-error prompt and re-enables the download button.
     */
    private void onDownloadNetworkErrorEvent(DownloadManager.DownloadPostNetworkErrorEvent event) {
        if (event.getDownloadInfo().getUserShare().getId().equals(WebviewPlayerManager.getInstance().getUserShare().getId())) {
            Log.i(LOG_TAG, "exeDownloadPostNetworkError: ----sharewebview");
            networkErrorOccurred = true;
            showNetworkError();
            setDownloadButtonEnabled(true);
        }
    }

}
