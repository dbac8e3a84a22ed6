/*
 * Shows a web page in a WebView with back, forward, reload and share buttons. handleIntent reads
 * the page title and URL from the launching intent. initViews then sets up the WebView and puts
 * that title in the header, and initData loads the URL. Sharing is set up in onCreate through
 * SharePlatformUtil, and picking a target in the share panel sends the page title and intent URL
 * through it.
 */
package com.melsatra.honor360.ui.common;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.melsatra.honor360.R;
import com.melsatra.honor360.service.share.platform.SharePlatformUtil;
import com.melsatra.honor360.service.share.target.ShareTarget;
import com.melsatra.honor360.ui.base.BaseActivity;
import com.melsatra.honor360.ui.base.LayoutId;
import com.melsatra.honor360.widget.CircularProgress;
import com.melsatra.honor360.widget.HeaderBar;
import com.melsatra.honor360.widget.SharePanel;
import com.sina.weibo.sdk.api.share.BaseResponse;
import com.sina.weibo.sdk.api.share.IWeiboHandler;

@LayoutId(R.layout.activity_webpage)
public class WebPageActivity extends BaseActivity
		implements SharePlatformUtil.OnUmengCallBackListener, SharePanel.OnShareTargetSelectListener, IWeiboHandler.Response {

	/**
	 * Both are read from the intent in handleIntent and are null if the extra is absent.
	 */
	private String title;
	private String url;

	@Bind(R.id.webView)
	WebView webView;
	@Bind(R.id.headerBar)
	HeaderBar headerBar;
	@Bind(R.id.help_left)
	ImageView ivHelpLeft;
	@Bind(R.id.help_right)
	ImageView ivHelpRight;
	@Bind(R.id.help_refresh)
	ImageView ivHelpRefresh;
	@Bind(R.id.help_share)
	ImageView ivHelpShare;
	@Bind(R.id.sharePanel)
	SharePanel sharePanel;
	@Bind(R.id.loading_progress)
	CircularProgress loadingProgress;

	private SharePlatformUtil sharePlatformUtil;

	@Override
	protected void onDestroy() {
		// The WebView is destroyed before the superclass teardown and must not be used after this
		// point.
		webView.destroy();
		super.onDestroy();
	}

	@Override
	protected void handleIntent(Intent intent) {
		title = intent.getStringExtra("title");
		url = intent.getStringExtra("url");
		logger.i("zxz", "title: " + title);
		logger.i("zxz", "url: " + url);
	}

	@Override
	protected void initViews() {
		initWebView();
		headerBar.setTitle(title);
	}

	@Override
	protected void initData() {
		webView.loadUrl(url);
	}

	private void initWebView() {
		// Configures the WebView and shows the loading indicator.
		WebSettings webSettings = webView.getSettings();
		// The indicator is hidden as soon as a page starts loading, not when it finishes, because
		// onPageFinished does nothing.
		loadingProgress.setVisibility(View.VISIBLE);
		webSettings.setJavaScriptEnabled(true);
		webView.setWebChromeClient(new WebChromeClient());
		webView.setWebViewClient(new WebViewClient() {
			@Override
			public void onPageStarted(WebView view, String url, Bitmap favicon) {
				super.onPageStarted(view, url, favicon);
				loadingProgress.setVisibility(View.GONE);
			}

			@Override
			public void onPageFinished(WebView view, String url) {
			}
		});

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Binding here, after super.onCreate, fills the @Bind fields through the generated view
		// binder.
		ButterKnife.bind(this);
		configShare(savedInstanceState);
	}

	private void configShare(Bundle savedInstanceState) {
		sharePlatformUtil = new SharePlatformUtil(this);
		sharePlatformUtil.configSina("YOUR_SINA_APP_ID", savedInstanceState, getIntent());
		sharePlatformUtil.configWeiXin("YOUR_WEIXIN_APP_ID", savedInstanceState, getIntent());
		sharePlatformUtil.showUmengDialog();
		sharePlatformUtil.onNewIntent(getIntent());
		sharePlatformUtil.setOnUmengCallBackListener(this);
		sharePlatformUtil.setFinishActivity(false);
	}

	@OnClick({R.id.help_left, R.id.help_right, R.id.help_refresh, R.id.help_share})
	public void onClick(View view) {
		switch (view.getId()) {
			case R.id.help_left:
				// Back and forward are checked first, so a tap at either end of the history does
				// nothing.
				if (webView.canGoBack()) {
					webView.goBack();
				}
				break;
			case R.id.help_right:
				if (webView.canGoForward()) {
					webView.goForward();
				}
				break;
			case R.id.help_refresh:
				webView.reload();
				break;
			case R.id.help_share:
				showSharePanel();
				break;
		}
	}

	private void showSharePanel() {
		// The listener and targets are set again on every tap, before the panel is shown.
		sharePanel.setOnShareTargetSelectListener(this);
		sharePanel.setShareTargets(ShareTarget.forShareAlbum());
		sharePanel.setVisibility(View.VISIBLE);
	}

	/**
	 * The outcomes of sharing are not acted on here, and no feedback is shown.
	 */
	@Override
	public void onUmengCancel() {
	}

	@Override
	public void onUmengError() {
	}

	@Override
	public void onUmengSucess() {
	}

	@Override
	public void onResponse(BaseResponse baseResponse) {
	}

	@Override
	public void onShareTargetSelected(ShareTarget target) {
		// Shares the URL given in the intent, not any page the user has since navigated to, with
		// the same prefixed title used as both title and description.
		sharePlatformUtil.config(target.getPlatform(), "Honor VR Camera " + title, "Honor VR Camera " + title, url);
		sharePlatformUtil.share();
	}
}
