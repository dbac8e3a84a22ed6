/*
 * Shows a created share link as text and as a QR code sized to its view. It also lets the user
 * open the link, copy it, or send it to a social platform. handleIntent stores the "url" extra
 * that initViews later displays and encodes. onCreate sets up SharePlatformUtil after base setup,
 * so the share panel's selection callback can pass the URL to it and share.
 */
package com.melsatra.honor360.ui.share;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.melsatra.honor360.R;
import com.melsatra.honor360.api.apiresult.share.CreatePostResultData;
import com.melsatra.honor360.log.Logger;
import com.melsatra.honor360.service.share.SharePostManager;
import com.melsatra.honor360.service.share.platform.SharePlatformUtil;
import com.melsatra.honor360.service.share.target.ShareTarget;
import com.melsatra.honor360.ui.base.BaseActivity;
import com.melsatra.honor360.ui.base.LayoutId;
import com.melsatra.honor360.util.QRUtil;
import com.melsatra.honor360.util.Utils;
import com.melsatra.honor360.widget.SharePanel;
import com.sina.weibo.sdk.api.share.BaseResponse;
import com.sina.weibo.sdk.api.share.IWeiboHandler;

@LayoutId(R.layout.activity_share_link_success)
public class ShareLinkSuccessActivity extends BaseActivity
        implements SharePlatformUtil.OnUmengCallBackListener, SharePanel.OnShareTargetSelectListener, IWeiboHandler.Response {

    /**
     * Class-specific logger, used when a share target is picked.
     */
    public static final Logger logger = Logger.getLogger(ShareLinkSuccessActivity.class);

    @Bind(R.id.qrCodeImageView) ImageView qrCodeImageView;
    @Bind(R.id.urlTextView) TextView urlTextView;
    @Bind(R.id.shareBtn) ImageView ivShare;
    @Bind(R.id.sharePanel) SharePanel sharePanel;

    private String shareUrl;

    private SharePlatformUtil platformUtil;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs after super.onCreate, so platformUtil is set up before any share target can be
        // picked.
        configPlatforms(savedInstanceState);
    }

    @Override
    protected void handleIntent(Intent intent) {
        super.handleIntent(intent);
        shareUrl = intent.getStringExtra("url");
    }

    @Override
    protected void initViews() {
        urlTextView.setText(shareUrl);
        // Posting defers the work until after layout, so the view's width and height are measured
        // and the QR image matches its size.
        qrCodeImageView.post(new Runnable() {
            @Override
            public void run() {
                Bitmap qrImage = QRUtil.createQRImage(shareUrl, qrCodeImageView.getWidth(), qrCodeImageView.getHeight());
                qrCodeImageView.setImageBitmap(qrImage);
            }
        });
    }

    @Override
    protected void initData() {

    }

    @OnClick(R.id.qrCodeImageView)
    public void onQrCodeClick(View view) {
        // Opens the URL of SharePostManager's created post result, not shareUrl, with whatever app
        // handles ACTION_VIEW.
        CreatePostResultData data = SharePostManager.getInstance().getCreatePostResultData();
        Intent share_intent = new Intent();
        share_intent.setAction(Intent.ACTION_VIEW);
        share_intent.setData(Uri.parse(data.url));
        startActivity(share_intent);
    }

    private void configPlatforms(Bundle savedInstanceState) {
        platformUtil = new SharePlatformUtil(this);
        platformUtil.configSina("YOUR_SINA_APP_KEY", savedInstanceState, getIntent());
        platformUtil.configWeiXin("YOUR_WECHAT_APP_ID", savedInstanceState, getIntent());
        platformUtil.showUmengDialog();
        platformUtil.onNewIntent(getIntent());
        platformUtil.setOnUmengCallBackListener(this);
        platformUtil.setFinishActivity(false);
    }

    @OnClick(R.id.doneBtn)
    public void onDoneButtonClick(View view) {
        finish();
    }

    @OnClick(R.id.copyBtn)
    public void onCopyButtonClick(View view) {
        ClipboardManager manager = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
        // Copies the displayed URL with surrounding whitespace trimmed.
        manager.setText(urlTextView.getText().toString().trim());
        toast(getString(R.string.copy_link));
    }

    @OnClick(R.id.shareBtn)
    public void onShareClick(View view) {
        // Fills the panel with the album share targets and makes this activity receive the pick
        // before showing it.
        sharePanel.setShareTargets(ShareTarget.forShareAlbum());
        sharePanel.setOnShareTargetSelectListener(this);
        sharePanel.setVisibility(View.VISIBLE);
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
    public void onShareTargetSelected(ShareTarget target) {
        logger.i("zxz","onShareTargetSelected zzz: -------");
        // Platform 5 skips the installed-app check. Any other target whose app package is not
        // installed shows its install tip and is not shared.
        if (!Utils.isPackageAvailable(this, target.getAppPackageName())
                && target.getPlatform() != 5) {
            toast(target.getInstallTip());
        } else {
            // Only the URL is passed, with an empty title and text.
            platformUtil.config(target.getPlatform(), "",  "", shareUrl);
            platformUtil.share();
        }
    }

    @Override
    public void onResponse(BaseResponse baseResponse) {
    }
}
