/*
 * Shows one web page under a header bar. handleIntent reads the title and url extras, initViews
 * sets up the WebView and the header title, and initData loads the url. Both extras must be read
 * before initViews and initData run, since those methods use the stored values.
 */
package com.melsatra.honor360.ui.common;

import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import butterknife.Bind;

import com.melsatra.honor360.R;
import com.melsatra.honor360.log.Logger;
import com.melsatra.honor360.ui.base.BaseActivity;
import com.melsatra.honor360.ui.base.LayoutId;
import com.melsatra.honor360.widget.CircularProgress;
import com.melsatra.honor360.widget.HeaderBar;

/**
 * 通用h5界面
 */
@LayoutId(R.layout.activity_common_h5)
public class CommonH5Activity extends BaseActivity {

    public static final Logger logger =Logger.getLogger(CommonH5Activity.class);
    @Bind(R.id.webView) WebView webView;
    @Bind(R.id.headerBar) HeaderBar headerBar;
    @Bind(R.id.loading_progress)
    CircularProgress loadingProgress;
    private String title;
    private String url;

    @Override
    protected void onDestroy() {
        // The WebView is destroyed before the base teardown runs.
        webView.destroy();
        super.onDestroy();
    }

    @Override
    protected void handleIntent(Intent intent) {
        // Either value is null when its extra is absent.
        title = intent.getStringExtra("title");
        url = intent.getStringExtra("url");
    }

    @Override
    protected void initViews() {
        initWebView();
        headerBar.setTitle(title);
    }

    @Override
    protected void initData() {
        logger.d("open url",url);
        webView.loadUrl(url);
    }
    private void initWebView() {
        loadingProgress.setVisibility(View.VISIBLE);
        // JavaScript is turned on so that scripted pages run.
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebChromeClient(new WebChromeClient());
        webView.setWebViewClient(new WebViewClient(){

            @Override
            public void onPageFinished(WebView view, String url) {
                logger.d("onPageFinished",url);
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                // The spinner shown in initWebView is hidden as soon as loading starts, not when
                // the page finishes.
                loadingProgress.setVisibility(View.GONE);
            }
        });
    }
}
