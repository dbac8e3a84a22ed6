/*
 * Splash screen that needs both storage permissions before it shows a web page from SplashManager,
 * then opens MainActivity after three seconds or on the back key. initData asks
 * SplashActivityPermissionsDispatcher to check or request the permissions. A grant, whether
 * immediate, through onRequestPermissionsResult, or found in onResume after a visit to settings,
 * leads to loadSplashPage, which splashLoaded lets run once. A link tapped in the page cancels the
 * timer and reveals the header bar, so the user stays on the content. A sticky
 * DirectEnterCaptureEvent makes it start the camera service.
 */
package com.melsatra.honor360.ui.entry;

import android.Manifest;
import android.content.Intent;
import android.graphics.Bitmap;
import android.support.annotation.NonNull;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import butterknife.Bind;

import com.melsatra.honor360.R;
import com.melsatra.honor360.app.AirApplication;
import com.melsatra.honor360.camera.AirCameraService;
import com.melsatra.honor360.event.DirectEnterCaptureEvent;
import com.melsatra.honor360.log.Logger;
import com.melsatra.honor360.service.meta.SplashManager;
import com.melsatra.honor360.ui.base.BaseActivity;
import com.melsatra.honor360.ui.base.LayoutId;
import com.melsatra.honor360.ui.home.MainActivity;
import com.melsatra.honor360.util.IntentKit;
import com.melsatra.honor360.util.ThreadKit;
import com.melsatra.honor360.util.UIKit;
import com.melsatra.honor360.widget.HeaderBar;
import com.melsatra.honor360.widget.dialog.CommonTipDialog;

import permissions.dispatcher.NeedsPermission;
import permissions.dispatcher.PermissionUtils;
import permissions.dispatcher.RuntimePermissions;

import org.greenrobot.eventbus.ThreadMode;
import org.greenrobot.eventbus.Subscribe;

@RuntimePermissions
@LayoutId(R.layout.activity_splash)
public class SplashActivity extends BaseActivity {

    public final static Logger logger = Logger.getLogger(SplashActivity.class);

    @Bind(R.id.headerBar)
    HeaderBar headerBar;
    @Bind(R.id.webView)
    WebView webView;

    /**
     * Set by startSplashTimer and cleared by cancelSplashTimer; null means no timer is pending.
     */
    private SplashTimer splashTimer;

    /**
     * Makes navigateToMain start MainActivity at most once, whether the timer thread or the back
     * key reaches it first.
     */
    private boolean mainLaunched;
    /**
     * Set on the first loadSplashPage call, so later grants or resumes don't reload the page,
     * rerun launch tasks or start a second timer.
     */
    private boolean splashLoaded;

    @Override
    protected void onDestroy() {
        cancelSplashTimer();
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        // Back skips the rest of the splash delay and goes straight to the main screen.
        navigateToMain();
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Covers the return from the app settings screen opened by the denial dialog: if storage
        // access was granted there, the page loads now.
        if (!splashLoaded) {
            if (PermissionUtils.hasSelfPermissions(this, new String[] {Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE})) {
                loadSplashPage();
            }
        }
    }

    @Override
    protected void initViews() {
        setupWebView();
    }

    private void setupWebView() {
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebChromeClient(new WebChromeClient());
        webView.setWebViewClient(new WebViewClient() {

            // Any navigation inside the page cancels the auto-advance and shows the header bar.
            // Returning the default lets the WebView load the URL itself.
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                UIKit.setVisible(headerBar, true);
                cancelSplashTimer();

                return super.shouldOverrideUrlLoading(view, url);
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);

            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);

            }
        });
    }

    @Override
    protected void initData() {

        // Requests storage access, or calls onStoragePermissionGranted at once if both permissions
        // are already held.
        SplashActivityPermissionsDispatcher.checkAndRequestPermissions(this);

    }

    @NeedsPermission({Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE})
    void onStoragePermissionGranted() {
        loadSplashPage();
    }

    /**
     * Runs the launch tasks, loads the splash URL and starts the three-second timer, all only on
     * the first call.
     */
    private void loadSplashPage() {
        logger.d("doLoad", splashLoaded);
        if (!splashLoaded) {
            splashLoaded = true;

            AirApplication.getInstance().runAppAfterLaunchTasks();

            String splashPageUrl = SplashManager.getInstance().getSplashPageUrl();
            logger.d("splash_url", splashPageUrl);
            webView.loadUrl(splashPageUrl);

            startSplashTimer();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // An empty result array, as from an interrupted request, starts as not granted. Any
        // negative entry, such as PERMISSION_DENIED (-1), also makes it false.
        boolean isAllGranted = grantResults.length > 0;
        for (int i = 0; i < grantResults.length; i++) {
            if (grantResults[i] < 0) {
                isAllGranted = false;
                break;
            }
        }

        if (isAllGranted) {
            loadSplashPage();
        } else {
            // The dialog's confirm button opens this app's settings page. When the user comes
            // back, onResume loads the page if access was granted there.
            CommonTipDialog dialog = new CommonTipDialog();
            dialog.configureDialog(getString(R.string.rw_isneed), "");
            dialog.setCommonTipListener(new CommonTipDialog.CommonTipListener() {
                @Override
                public void onCommonTipDialogConfirm() {
                    Intent intent = IntentKit.getAppSettingsIntent(activity);
                    startActivity(intent);
                }
            });
            dialog.show(getSupportFragmentManager());
        }

    }

    /**
     * synchronized because both the SplashTimer thread and the main thread call this.
     */
    private synchronized void navigateToMain() {
        if (!mainLaunched) {
            mainLaunched = true;
            quickStartActivityThenFinish(MainActivity.class);
        }
    }

    private void startSplashTimer() {
        splashTimer = new SplashTimer();
        splashTimer.start();
    }

    private void cancelSplashTimer() {
        if (splashTimer != null) {
            splashTimer.cancel();
            splashTimer = null;
        }
    }

    // Opens the main screen after the splash delay unless cancelled
    private class SplashTimer extends Thread {

        /**
         * volatile so a cancel() made on the main thread is seen by the sleeping timer thread.
         */
        private volatile boolean cancelled;

        @Override
        public void run() {
            // Waits 3000 ms, then advances only if cancel() was not called meanwhile.
            ThreadKit.sleep(3000);
            if (cancelled == false) {
                navigateToMain();
            }
        }

        public void cancel() {
            this.cancelled = true;
        }

    }

    /**
     * Sticky main-thread subscription: it receives a DirectEnterCaptureEvent posted before this
     * activity existed, such as the one from EntryUsbActivity.
     */
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void directEnterCaptureActivity(DirectEnterCaptureEvent event) {
        AirCameraService.run(SplashActivity.this);
    }

}
