/*
 * Shows the customer service help page. initViews sets up the WebView and the title. initData asks
 * CustomerApi for the service link using the logged-in user's token, and the returned url is
 * loaded into the WebView on the main thread. The upload-log button only shows a short toast.
 */
package com.melsatra.honor360.ui.support;

import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.OnClick;

import com.melsatra.honor360.R;
import com.melsatra.honor360.api.apiresult.customer.GetcustomerServiceLinkResultData;
import com.melsatra.honor360.api.packapi.CustomerApi;
import com.melsatra.honor360.api.support.InstaApiSubscriber;
import com.melsatra.honor360.model.CustomerServiceParam;
import com.melsatra.honor360.service.user.LoginUser;
import com.melsatra.honor360.ui.base.BaseActivity;
import com.melsatra.honor360.ui.base.LayoutId;
import com.melsatra.honor360.widget.HeaderBar;

@LayoutId(R.layout.activity_customer_service)
public class CustomerServiceActivity extends BaseActivity {

    @Bind(R.id.webView)
    WebView webView;
    @Bind(R.id.headerBar)
    HeaderBar headerBar;

    @Override
    protected void onDestroy() {
        // Releases the WebView before the base class tears down. The view must not be used after
        // destroy.
        webView.destroy();
        super.onDestroy();
    }

    @Override
    protected void initViews() {
        // JavaScript, the client classes and settings must be in place before initData's loadUrl.
        initWebView();
        headerBar.setTitle(getString(R.string.help_title));
    }

    @Override
    protected void initData() {
        CustomerServiceParam param = new CustomerServiceParam();
        LoginUser user = LoginUser.getInstance();
        // With no LoginUser instance the request still goes out, carrying a null token.
        String token = user == null ? null : user.getUserToken();
        CustomerApi.getcustomerServiceLink(param, token)
            .subscribe(new InstaApiSubscriber<GetcustomerServiceLinkResultData>() {
                @Override
                public void onApiSuccess(GetcustomerServiceLinkResultData data) {
                    final String url = data.url;
                    // runOnUiThread keeps loadUrl on the thread that owns the WebView, whichever
                    // thread onApiSuccess runs on.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            webView.loadUrl(url);
                        }
                    });

                }
            });
    }

    private void initWebView() {
        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webView.setWebChromeClient(new WebChromeClient());
        // Setting a WebViewClient keeps links the page follows inside this WebView instead of
        // handing them to an external browser.
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
            }
        });
    }

    @OnClick(R.id.uploadLogBtn)
    public void onClickUploadLogButton(View view) {
        Toast.makeText(CustomerServiceActivity.this, "Upload Log", Toast.LENGTH_SHORT).show();
    }

}
