/*
 * Hosts a bottom share panel for web-page screens. onCreate builds a SharePlatformUtil, configures
 * its two platform IDs with the saved state and launch intent, and registers this activity for its
 * callbacks. Callers set the title, text, URL and thumbnail, then call showPopwindow to pop up the
 * list of share targets. Each target's click handler checks that the matching app is installed,
 * stores a numeric share type, closes the popup and hands the type, text, URL and title to the
 * helper. Results come back through the callback methods and through onActivityResult, which
 * forwards to the helper.
 */
package com.melsatra.honor360.ui.common;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.melsatra.honor360.R;
import com.melsatra.honor360.service.share.platform.SharePlatformUtil;
import com.melsatra.honor360.ui.base.BaseActivity;
import com.melsatra.honor360.util.DensityKit;
import com.melsatra.honor360.util.Utils;
import com.melsatra.honor360.widget.FlowLayout;
import com.sina.weibo.sdk.api.share.BaseResponse;
import com.sina.weibo.sdk.api.share.IWeiboHandler;

public class BaseWebviewActivity extends BaseActivity implements SharePlatformUtil.OnUmengCallBackListener,IWeiboHandler.Response {

    /**
     * Share content set through setShareParam and read by shareTo when a target is clicked; each
     * stays null until it is set.
     */
    private String shareTitle;
    private String shareText;
    private String shareUrl;
    private String thumbnail;
    /**
     * Code of the target last clicked: 1 to 13, with 11 not used here. Each bind method writes it
     * just before passing it to shareTo.
     */
    private int shareType;
    /**
     * Pixels added above the navigation bar when placing the popup. onCreate sets it to 48 dp
     * converted to pixels, and setBottomHeight can replace it.
     */
    private int bottomHeight;
    /**
     * The popup last built by showPopwindow; dismissPopup acts on this one only.
     */
    private PopupWindow popupWindow;
    /**
     * Created in onCreate, so setThumbnailPath, setThumbnailUrl and setIsFinishActivity must not
     * be called before then.
     */
    private SharePlatformUtil shareHelper;

    /**
     * Empty implementations of the BaseActivity hooks.
     */
    @Override
    protected void initViews() {

    }

    @Override
    protected void initData() {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The base setup runs first, then the share helper is built, and bottomHeight is set last.
        // A setBottomHeight call made before onCreate is therefore overwritten.
        super.onCreate(savedInstanceState);
        initShare(savedInstanceState,this.getIntent());
        bottomHeight = DensityKit.dip2px(this,48.0f);
    }

    private void initShare(Bundle savedInstanceState, Intent intent) {
        shareHelper = new SharePlatformUtil(this);
        shareHelper.configSina("YOUR_SINA_APP_KEY", savedInstanceState, intent);
        shareHelper.configWeiXin("YOUR_WEIXIN_APP_ID", savedInstanceState, intent);
        // 直接显示dialog选择分享
        shareHelper.showUmengDialog();
        shareHelper.onNewIntent(intent);
        shareHelper.setOnUmengCallBackListener(this);
        // True by default; setIsFinishActivity can change it later.
        shareHelper.setFinishActivity(true);
    }

    /**
     * 显示分享弹出框
     */
    public void showPopwindow(View parent){
        // A new view and PopupWindow are made on every call, and the field keeps only the latest
        // one.
        LayoutInflater inflater = (LayoutInflater) this.getSystemService(LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(R.layout.share_dailog, null);
        // The click handlers are bound before the popup exists, so every target works as soon as
        // it shows.
        initShareViews(view);
        popupWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // Focusable, so the popup takes key and touch focus while it is open.
        popupWindow.setFocusable(true);

        // ARGB colour: alpha 0xb0 (176 of 255) over black, giving a semi-transparent dark
        // backdrop.
        ColorDrawable colorDrawable = new ColorDrawable(0xb0000000);
        popupWindow.setBackgroundDrawable(colorDrawable);
        int navigationBarHeight = Utils.getNavigationBarHeight(BaseWebviewActivity.this);
        // Anchored to the bottom and lifted by the navigation bar height plus bottomHeight. For
        // example, a 120 px bar and a 144 px bottomHeight put the popup 264 px up.
        popupWindow.showAtLocation(parent, Gravity.BOTTOM, 0, navigationBarHeight+bottomHeight);
        // The dismiss listener only logs and does no cleanup.
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {

            @Override
            public void onDismiss() {
                System.out.println("popWindow消失");
            }
        });
    }

    /**
     * 设置分享弹出框的底部距离
     */
    public void setBottomHeight(int height){
        // Takes pixels, not dp, and affects only later showPopwindow calls.
        bottomHeight = height ;
    }

    /**
     *设置分享标题和直分享文字
     */
    public void setShareParam(String shareTitle,String shareText, String shareUrl){
        // Only stored here; nothing is sent until a target is clicked.
        this.shareTitle = shareTitle ;
        this.shareText = shareText ;
        this.shareUrl = shareUrl;
    }

    /**
     * 设置本地分享缩略图路径
     */
    public void setThumbnailPath(String thumbnail){
        // Stores the path and passes it to the helper at once, so shareHelper must already exist.
        this.thumbnail = thumbnail ;
        shareHelper.setThumbnailPath(this.thumbnail);
    }

    public void setThumbnailUrl(String thumbnail){
        // Uses the same field as setThumbnailPath, so the field holds whichever of the two was
        // called last.
        this.thumbnail = thumbnail ;
        shareHelper.setThumbnailUrl(this.thumbnail);
    }

    public void setIsFinishActivity(boolean isFinishActivity){
        shareHelper.setFinishActivity(isFinishActivity);
    }

    /* 初始化分享样式界面 */
    private void initShareViews(View view) {
        FlowLayout flowLayout = (FlowLayout)view.findViewById(R.id.flowLayout);
        flowLayout.setChildGone(1);
        RelativeLayout facebook = (RelativeLayout) view.findViewById(R.id.rl_facebook);
        RelativeLayout twitter = (RelativeLayout) view.findViewById(R.id.rl_twitter);
        RelativeLayout whatsapp = (RelativeLayout) view.findViewById(R.id.rl_whatsapp);
        RelativeLayout messenger = (RelativeLayout) view.findViewById(R.id.rl_messenger);
        RelativeLayout line = (RelativeLayout) view.findViewById(R.id.rl_line);
        RelativeLayout weixin = (RelativeLayout) view.findViewById(R.id.rl_weixin);
        RelativeLayout weixin_circle = (RelativeLayout) view.findViewById(R.id.rl_weixincircle);
        RelativeLayout weibo = (RelativeLayout) view.findViewById(R.id.rl_weibo);
        RelativeLayout qq = (RelativeLayout) view.findViewById(R.id.rl_qq);
        RelativeLayout qzone = (RelativeLayout) view.findViewById(R.id.rl_qzone);
        RelativeLayout kakaotalk = (RelativeLayout) view.findViewById(R.id.rl_kakaotalk);
        RelativeLayout kakaostory = (RelativeLayout) view.findViewById(R.id.rl_kakaostory);
        ImageButton close_button = (ImageButton) view.findViewById(R.id.close_button_share);
        // Every target gets a listener that checks its app, sets shareType and calls shareTo. The
        // close button only dismisses the popup.
        bindFacebook(facebook);
        bindTwitter(twitter);
        bindWhatsapp(whatsapp);
        bindMessenger(messenger);
        bindLine(line);
        bindWeixin(weixin);
        bindWeixinCircle(weixin_circle);
        bindWeibo(weibo);
        bindQq(qq);
        bindQzone(qzone);
        bindKakaoTalk(kakaotalk);
        bindKakaoStory(kakaostory);
        bindCloseButton(close_button);
    }

    /**
     * Closes the popup first. It then configures the helper with the type, the stored shareText
     * and shareUrl and the title argument, and starts the share.
     */
    private void shareTo(int index,String title,String text){
        dismissPopup();
        shareHelper.config(index,shareText, shareUrl, title);
        shareHelper.showUmengDialog();
        shareHelper.share();
    }

    private void bindCloseButton(ImageButton cl) {
        cl.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dismissPopup();
            }
        });
    }

    private void dismissPopup() {
        // Does nothing if showPopwindow has never run.
        if(popupWindow!=null){
            popupWindow.dismiss();
        }
    }

    private void bindQzone(RelativeLayout share) {
        share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // This target and the one in bindQq check the same package, so both are blocked
                // when that package is missing.
                if(isPackgeAvailable("com.tencent.mobileqq",getString(R.string.qq))){
                    BaseWebviewActivity.this.shareType = 7;
                    shareTo(shareType,shareTitle,null);
                }
            }
        });

    }

    private void bindQq(RelativeLayout share) {
        share.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if(isPackgeAvailable("com.tencent.mobileqq",getString(R.string.qq))){
                    BaseWebviewActivity.this.shareType = 6;
                    shareTo(shareType,shareTitle,null);
                }
            }
        });

    }

    private void bindWeibo(RelativeLayout share) {
        share.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Unlike the other targets, this one has no installed-app check and goes straight
                // to shareTo.
                BaseWebviewActivity.this.shareType = 5;
                shareTo(shareType,shareTitle,null);
            }
        });

    }

    private void bindWeixinCircle(RelativeLayout share) {
        share.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Uses the same package check as bindWeixin; codes 4 and 3 differ only in the type
                // passed on.
                if(isPackgeAvailable("com.tencent.mm",getString(R.string.weixin))){
                    BaseWebviewActivity.this.shareType = 4;
                    shareTo(shareType,shareTitle,null);
                }
            }
        });

    }

    private void bindWeixin(RelativeLayout share) {
        share.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if(isPackgeAvailable("com.tencent.mm",getString(R.string.weixin))){
                    BaseWebviewActivity.this.shareType = 3;
                    shareTo(shareType,shareTitle,null);
                }

            }
        });


    }

    private void bindLine(RelativeLayout share) {
        share.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if(isPackgeAvailable("jp.naver.line.android",getString(R.string.line))){
                    BaseWebviewActivity.this.shareType = 10;
                    shareTo(shareType,shareTitle,null);
                }
            }
        });

    }

    private void bindMessenger(RelativeLayout share) {
        share.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if(isPackgeAvailable("com.facebook.orca",getString(R.string.messenger))){
                    BaseWebviewActivity.this.shareType = 9;
                    shareTo(shareType,shareTitle,null);
                }
            }
        });

    }

    private void bindWhatsapp(RelativeLayout share) {
        share.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if(isPackgeAvailable("com.whatsapp",getString(R.string.whatsapp))){
                    BaseWebviewActivity.this.shareType = 8;
                    shareTo(shareType,shareTitle,null);
                }

            }
        });

    }

    private void bindTwitter(RelativeLayout share) {
        share.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if(isPackgeAvailable("com.twitter.android",getString(R.string.twitter))){
                    BaseWebviewActivity.this.shareType = 2;
                    shareTo(shareType,shareTitle,null);
                }

            }
        });

    }

    private void bindFacebook(RelativeLayout share) {
        share.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (isPackgeAvailable("com.facebook.katana",getString(R.string.facebook))){
                    BaseWebviewActivity.this.shareType = 1;
                    shareTo(shareType,shareTitle,null);
                }

            }
        });

    }

    /**
     * Returns true when the package is installed. Otherwise it closes the popup, shows name as a
     * long toast and returns false, so each caller only acts on true.
     */
    public boolean isPackgeAvailable(String pkg,String name){
        boolean isExist = true;
        if(!Utils.isPackageAvailable(this,pkg)){
            dismissPopup();
            Toast.makeText(this,name, Toast.LENGTH_LONG).show();
            isExist = false;
        }
        return isExist;
    }

    private void bindKakaoTalk(RelativeLayout share) {
        share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(isPackgeAvailable("com.kakao.talk",getString(R.string.kakaotalk))){
                    BaseWebviewActivity.this.shareType = 12;
                    shareTo(shareType,shareTitle,null);
                }
            }
        });

    }

    private void bindKakaoStory(RelativeLayout share) {
        share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(isPackgeAvailable("com.kakao.story",getString(R.string.kakaostory))){
                    BaseWebviewActivity.this.shareType = 13;
                    shareTo(shareType,shareTitle,null);
                }
            }
        });

    }

    @Override
    public void onUmengCancel() {
        // The three share callbacks only log; no screen state reacts to the share result.
        logger.i("zxz","onUmengCancel--------");
    }

    @Override
    public void onUmengError() {
        logger.i("zxz","onUmengError--------");
    }

    @Override
    public void onUmengSucess() {
        logger.i("zxz","onUmengSucess--------");
    }

    @Override
    public void onResponse(BaseResponse baseResponse) {
        // Sina Weibo SDK response handler; it only logs the error message and the whole response.
        logger.i("zxz","sina onResponse: "+baseResponse.errMsg+"-------");
        logger.i("zxz","sina onResponse: "+baseResponse.toString()+"-------");
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Forwards every result to the helper after the base class has handled it, whatever the
        // request code.
        super.onActivityResult(requestCode, resultCode, data);
        shareHelper.onActivityResultUmeng(requestCode, resultCode, data);
    }
}
