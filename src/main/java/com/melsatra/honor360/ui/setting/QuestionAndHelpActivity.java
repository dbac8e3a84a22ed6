/*
 * Shows a help page in a WebView under a titled header, with an entry that opens the customer
 * service screen. The page address comes from WebPageManager under the key question_and_help and
 * is loaded in initData, after initViews has configured the WebView.
 */
package com.melsatra.honor360.ui.setting;

import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import butterknife.Bind;
import butterknife.OnClick;

import com.melsatra.honor360.R;
import com.melsatra.honor360.service.meta.WebPageManager;
import com.melsatra.honor360.ui.base.BaseActivity;
import com.melsatra.honor360.ui.base.LayoutId;
import com.melsatra.honor360.ui.support.CustomerServiceActivity;
import com.melsatra.honor360.widget.HeaderBar;

@LayoutId(R.layout.activity_question_and_help)
public class QuestionAndHelpActivity extends BaseActivity {

    // WebView 控件
    @Bind(R.id.webView)
    WebView webView;
    // Header Bar 控件
    @Bind(R.id.headerBar)
    HeaderBar headerBar;

    @Override
    protected void onDestroy() {
        // A WebView holds native resources that only destroy releases, so it is called here as the
        // activity goes away.
        webView.destroy();
        super.onDestroy();
    }

    @Override
    protected void initViews() {
        initWebView();
        String title = getString(R.string.help_title);
        headerBar.setTitle(title);
    }

    @Override
    protected void initData() {
        WebPageManager instance = WebPageManager.getInstance();
        String webPage = instance.getWebPage("question_and_help");
        webView.loadUrl(webPage);
    }

    private void initWebView() {
        // JavaScript is enabled for the help page. Setting a WebViewClient, even an empty one,
        // keeps link navigation inside this WebView instead of handing it to an outside browser.
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebChromeClient(new WebChromeClient());
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
            }
        });
    }

    /**
     * 点击客服
     */
    @OnClick(R.id.customerServiceEntry)
    public void onClickCustomerServiceEntry(View view) {
        quickStartActivity(CustomerServiceActivity.class);
    }

}
