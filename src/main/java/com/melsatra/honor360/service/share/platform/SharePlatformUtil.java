/*
 * Holds the settings for one share request and sends it to a social platform SDK or to an Android
 * share intent. Callers set up the Weibo and WeChat APIs with configSina and configWeiXin, then
 * set type, text, title and URL with config or configFb_Youtube, and may add a thumbnail path or
 * URL before calling share, which switches on the numeric shareType. Outcomes of the Facebook and
 * Umeng paths reach the caller through OnUmengCallBackListener. The host Activity must pass its
 * new intents and activity results to onNewIntent and onActivityResultUmeng. Most paths cast
 * context to Activity and, while finishActivity is true, finish it after handing the request off.
 */
package com.melsatra.honor360.service.share.platform;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;

import com.melsatra.honor360.R;
import com.melsatra.honor360.app.AirApplication;
import com.melsatra.honor360.log.Logger;
import com.melsatra.honor360.service.share.AccessTokenKeeper;
import com.melsatra.honor360.util.FileKit;
import com.melsatra.honor360.util.Utils;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.FacebookSdk;
import com.facebook.share.Sharer;
import com.facebook.share.model.ShareLinkContent;
import com.facebook.share.widget.ShareDialog;
import com.kakao.b.d_2;
import com.kakao.b.e_2;
import com.sina.weibo.sdk.api.TextObject;
import com.sina.weibo.sdk.api.WebpageObject;
import com.sina.weibo.sdk.api.WeiboMultiMessage;
import com.sina.weibo.sdk.api.share.IWeiboHandler;
import com.sina.weibo.sdk.api.share.IWeiboShareAPI;
import com.sina.weibo.sdk.api.share.SendMultiMessageToWeiboRequest;
import com.sina.weibo.sdk.api.share.WeiboShareSDK;
import com.sina.weibo.sdk.auth.AuthInfo;
import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.sina.weibo.sdk.auth.WeiboAuthListener;
import com.sina.weibo.sdk.exception.WeiboException;
import com.sina.weibo.sdk.utils.Utility;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.SendMessageToWX;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.tencent.mm.sdk.openapi.WXMediaMessage;
import com.tencent.mm.sdk.openapi.WXWebpageObject;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;
import com.twitter.sdk.android.tweetcomposer.TweetComposer;
import com.umeng.socialize.Config;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.utils.f;

import java.net.MalformedURLException;
import java.net.URL;

public class SharePlatformUtil {
    public static final Logger logger = Logger.getLogger(SharePlatformUtil.class);
    private Context context;
    private IWeiboShareAPI weiboApi;
    /**
     * The text exactly as passed to config, so it may be null or empty; the Twitter and Weibo
     * paths read it, while shareText holds the resource fallback.
     */
    private String rawShareText;
    private String shareText;
    private String shareUrl;
    /**
     * Built from a format resource when the object is created, which needs the application
     * instance to exist; config replaces it only with a non-empty title.
     */
    private String shareTitle = AirApplication.getInstance().getString(R.string.share_title_default, "Example 360 Cam ");

    /**
     * Selects the branch in share(); values with no case there, such as 11, make share() do
     * nothing.
     */
    private int shareType;
    private String thumbnailPath;
    private String mediaPath;

    private IWXAPI wxApi;
    private String sinaAppKey;
    /**
     * Image for the QQ and QZone shares, rebuilt from thumbnailPath on each of those shares; with
     * no path it keeps whatever it held before, possibly null.
     */
    private UMImage uMedia;
    private boolean flag;
    /**
     * Starts true, so unless a caller turns it off, the Activity closes right after most shares
     * are handed off.
     */
    private boolean finishActivity = true;

    private OnUmengCallBackListener callBackListener;

    /**
     * Used by shareToWeibo in place of a null or empty raw text.
     */
    private String defaultShareText;

    private ShareDialog fbShareDialog;
    /**
     * Created anew by every Facebook share, so it stays null until the first one; the callback
     * registered in shareToFacebook is tied to this instance.
     */
    public CallbackManager callbackManager;

    private String thumbnailUrl;
    /**
     * Request code for the Messenger chooser; onActivityResultUmeng finishes the Activity when a
     * result with this code comes back.
     */
    private static final int REQUEST_CODE_SHARE = 2001;
    private static final String TAG = "zxz";

    /**
     * Outcome callbacks for the Facebook share and for the Umeng shares (QQ, QZone, WhatsApp,
     * LINE). They are called with no null check, so a listener must be set before those shares
     * run.
     */
    public interface OnUmengCallBackListener {
         void onUmengSucess();
         void onUmengError();
         void onUmengCancel();
    }


    /**
     * Chooses the MIME type and the extra that carries the URI in exeShare.
     */
    public enum Type {
        Video,
        Image,
        Text
    }

    /**
     * The context is used for resources, the SDK factories and the many casts to Activity, so it
     * is normally the Activity that hosts the share.
     */
    public SharePlatformUtil(Context context){
        this.context = context;

    }

    /**
     * Must run before a type 5 share and before onNewIntent, since both use weiboApi and
     * sinaAppKey. When the Activity is being restored, the intent is passed to the SDK so a
     * pending Weibo response is delivered; context must implement IWeiboHandler.Response for that
     * cast.
     */
    public void configSina(String sinaAppKey, Bundle savedInstanceState, Intent intent){
        this.sinaAppKey = sinaAppKey;
        weiboApi = WeiboShareSDK.createWeiboAPI(context, sinaAppKey);
        weiboApi.registerApp();
        if (savedInstanceState != null) {
            weiboApi.handleWeiboResponse(intent, (IWeiboHandler.Response) context);
        }
    }

    public void setFinishActivity(boolean finishActivity){
        this.finishActivity = finishActivity;
    }

    public void setOnUmengCallBackListener(OnUmengCallBackListener callBackListener) {
        this.callBackListener = callBackListener;
    }

    /**
     * Creates the WeChat API from the application context and registers the key; types 3 and 4
     * need this to have run first.
     */
    public void configWeiXin(String wxAppKey, Bundle save, Intent intent){
        wxApi = WXAPIFactory.createWXAPI(AirApplication.getInstance(), wxAppKey);
        wxApi.registerApp(wxAppKey);

    }

    /**
     * An empty or null text brings in both default resources and throws away the title given. For
     * example, config(5, "", "T", url) sets shareText to default_share_text and shareTitle to
     * share_title, and leaves rawShareText as "". A non-empty text keeps the given title only when
     * that title is non-empty; otherwise the earlier shareTitle stays.
     */
    public void config(int shareType, String shareText, String shareTitle, String shareUrl){
        this.shareType = shareType;
        if (shareText != null && !shareText.equals("")) {
            this.shareText = shareText;
        } else {
            this.shareText = context.getResources().getString(R.string.default_share_text);
            shareTitle = context.getResources().getString(R.string.share_title);
        }
        this.rawShareText = shareText;
        this.shareUrl = shareUrl;
        if (shareTitle != null && !shareTitle.equals("")) {
            this.shareTitle = shareTitle;
        }
    }

    public void setThumbnailUrl(String url) {
        this.thumbnailUrl = url;
    }

    public void setThumbnailPath(String path){
        this.thumbnailPath = path;
    }

    /**
     * Sets only the type and mediaPath; the text, title and URL from any earlier config call stay
     * in place.
     */
    public void configFb_Youtube(int shareType, String mediaPath) {
        this.shareType = shareType;
        this.mediaPath = mediaPath;
    }

    /**
     * Maps shareType to a platform: 1 Facebook, 2 Twitter, 3 and 4 WeChat, 5 Weibo, 6 QQ, 7 QZone,
     * 8 WhatsApp, 9 Messenger, 10 LINE, 12 Kakao Talk, 13 Kakao Story.
     */
    public void share(){
        switch (shareType){
            case 1: //Facebook
                shareToFacebook();
                break;
            case 2: // Twitter
                shareToTwitter();
                break;
            case 3: //Wechat
                // The same WeChat message goes to a chat session here and to the timeline in case
                // 4; only the scene differs.
                shareToWeixin(shareUrl,shareTitle, shareText, thumbnailPath, SendMessageToWX.Req.WXSceneSession);
                break;
            case 4:
                shareToWeixin(shareUrl,shareTitle, shareText, thumbnailPath, SendMessageToWX.Req.WXSceneTimeline);
                break;
            case 5:
                // Weibo gets the raw text, not shareText, so its own fallbacks (defaultShareText,
                // then the resource in createWebpageObject) decide the text.
                shareToWeibo(rawShareText, shareTitle, shareUrl);
                break;
            case 6:
                shareToUmengWithMedia(SHARE_MEDIA.QQ, shareText, shareTitle, shareUrl, uMedia, umShareListener);
                break;
            case 7:
                shareToUmengWithMedia(SHARE_MEDIA.QZONE, shareText, shareTitle, shareUrl, uMedia, umShareListener);
                break;
            case 8:
                shareToUmeng(SHARE_MEDIA.WHATSAPP, shareText, shareTitle, shareUrl, umShareListener);
                break;
            case 9:
                shareToMessenger(shareText, shareUrl);
                break;
            case 10:
                shareToUmeng(SHARE_MEDIA.LINE, shareText, shareTitle, shareUrl, umShareListener);
                break;
            case 12:
                shareToKakaoTalk(shareUrl, shareTitle, shareText, thumbnailUrl);
                break;
            case 13:
                shareToKakaoStory(shareUrl, shareTitle, shareText);
                break;
        }


    }

    /**
     * Each call builds a new callback manager and dialog, and each dialog outcome is mapped to the
     * matching listener method. If the dialog cannot show link content, nothing is shown and no
     * callback fires.
     */
    private void shareToFacebook() {

        callbackManager = CallbackManager.Factory.create();
        fbShareDialog = new ShareDialog((Activity) context);
        fbShareDialog.registerCallback(callbackManager, new FacebookCallback<Sharer.Result>() {
            @Override
            public void onSuccess(Sharer.Result result) {
                Log.i("zzz", "fb callback onSuccess");
                callBackListener.onUmengSucess();
            }

            @Override
            public void onCancel() {
                Log.i("zzz", "fb callback onCancel");
                callBackListener.onUmengCancel();
            }

            @Override
            public void onError(FacebookException error) {
                Log.i("zzz", "fb callback onError");
                callBackListener.onUmengError();
            }
        });
        if (ShareDialog.canShow(ShareLinkContent.class)) {
            // The image URL is added only when a thumbnail URL was set; the title, description and
            // link are the same in both branches.
            if (thumbnailUrl != null) {
                ShareLinkContent linkContent = new ShareLinkContent.Builder()
                        .setContentTitle(shareTitle)
                        .setContentDescription(shareText)
                        .setContentUrl(Uri.parse(shareUrl))
                        .setImageUrl(Uri.parse(thumbnailUrl))
                        .build();
                fbShareDialog.show(linkContent);
            } else {
                ShareLinkContent linkContent = new ShareLinkContent.Builder()
                        .setContentTitle(shareTitle)
                        .setContentDescription(shareText)
                        .setContentUrl(Uri.parse(shareUrl))
                        .build();
                fbShareDialog.show(linkContent);
            }
        }
    }

    /**
     * The request is handed to the SDK before the Activity is finished.
     */
    private void shareToWeibo(String shareText, String shareTitle, String shareUrl) {
        sendWeiboMessage((shareText == null || shareText.equals(""))? defaultShareText :shareText, shareTitle, shareUrl);
        if(finishActivity) {
            ((Activity) context).finish();
        }
    }

    /**
     * The text object carries only a single space; the real text travels as the webpage
     * description. When the Weibo app is installed the request goes to it directly. Otherwise it
     * is sent with web auth info and the stored access token, and a token that comes back from
     * that login is saved for the next share.
     */
    private void sendWeiboMessage(String shareText, String shareTitle, String shareUrl){

        WeiboMultiMessage weiboMessage = new WeiboMultiMessage();
        TextObject textObject = createTextObject(" ");
        weiboMessage.textObject = textObject;

        WebpageObject mediaObject = createWebpageObject(shareUrl, shareTitle, shareText);
        weiboMessage.mediaObject = mediaObject;

        SendMultiMessageToWeiboRequest request = new SendMultiMessageToWeiboRequest();
        // The current time in milliseconds serves as the transaction ID for the request.
        request.transaction = String.valueOf(System.currentTimeMillis());
        request.multiMessage = weiboMessage;
        Log.i(TAG, "sendMultiMessage: mWeiboShareAPI: ---->" + weiboApi);
        Log.i(TAG, "sendMultiMessage: mContext --->" + context);
        Log.i(TAG, "sendMultiMessage: request --->" + request);

        if(Utils.isPackageAvailable(context, "com.sina.weibo")){
            boolean success = weiboApi.sendRequest((Activity) context, request);
            Log.i(TAG, "sendMultiMessage: request success:" + success);
        }else{
            Log.i(TAG, "sendMultiMessage zzz: ---- web mWeiboShareAPI: " + weiboApi);

            // Redirect URL and permission scopes for the web login, used only when the Weibo app
            // is absent.
            AuthInfo authInfo = new AuthInfo(context, sinaAppKey, "https://api.weibo.com/oauth2/default.html", "email,direct_messages_read,direct_messages_write,"
                    + "friendships_groups_read,friendships_groups_write,statuses_to_me_read,"
                    + "follow_app_official_microblog," + "invitation_write");
            Oauth2AccessToken tempAccessToken = AccessTokenKeeper.readAccessToken(AirApplication.getInstance());
            // Stays empty when no token is stored, so the SDK is given "" rather than null.
            String token = "";
            if (tempAccessToken != null) {
                token = tempAccessToken.getToken();
            }
            Log.i(TAG, "sendMultiMessage zzz: accessToken: " + (tempAccessToken != null));
            Log.i(TAG, "sendMultiMessage zzz: context: " + context);
            Log.i(TAG, "sendMultiMessage zzz: request: " + request);
            Log.i(TAG, "sendMultiMessage zzz: authInfo: " + authInfo);
            Log.i(TAG, "sendMultiMessage zzz: token: " + (Utils.isEmpty(token) ? "none" : "present"));
            weiboApi.sendRequest((Activity) context, request, authInfo, token, new WeiboAuthListener() {

                @Override
                public void onWeiboException(WeiboException e) {
                    Log.i(TAG, "onWeiboException zzz: -------" + e.toString());
                }

                @Override
                public void onComplete(Bundle bundle) {
                    Oauth2AccessToken newToken = Oauth2AccessToken.parseAccessToken(bundle);
                    // The new token is saved so the next web share can pass it and skip the login.
                    AccessTokenKeeper.writeAccessToken(FacebookSdk.getApplicationContext(), newToken);
                    Log.i(TAG, "onComplete zzz: -----" + bundle.keySet());
                }

                @Override
                public void onCancel() {
                    Log.i(TAG, "onCancel zzz: ------");
                }
            });
        }
    }
    
    private TextObject createTextObject(String text) {
        TextObject textObject = new TextObject();
        textObject.text = text;
        return textObject;
    }

    /**
     * A GUID identifies each webpage object. A null or empty title or text falls back to the
     * share_title or default_share_text resource. A thumbnail that decodes is scaled with
     * FileKit.saleImage(150, ...) and the full-size bitmap is recycled once the scaled copy
     * exists. A path that fails to decode leaves the object without a thumbnail.
     */
    private WebpageObject createWebpageObject(String shareUrl, String shareTitle, String shareText) {
        WebpageObject webpageObject = new WebpageObject();
        webpageObject.identify = Utility.generateGUID();
        if (shareTitle == null || shareTitle.isEmpty()) {
            shareTitle = context.getResources().getString(R.string.share_title);
        }
        webpageObject.title = shareTitle;
        if (shareText == null || shareText.isEmpty()) {
            shareText = context.getResources().getString(R.string.default_share_text);
        }
        webpageObject.description = shareText;
        if(thumbnailPath != null){
            Bitmap bitmap = BitmapFactory.decodeFile(thumbnailPath);
            if(bitmap != null){
                Bitmap bmp = FileKit.saleImage(150, bitmap);
                bitmap.recycle();
                webpageObject.setThumbImage(bmp);
            }
        }
        webpageObject.actionUrl = shareUrl;
        webpageObject.defaultText = "Webpage";
        return webpageObject;
    }

    /**
     * Sends the text and URL joined by a CRLF to Messenger through a chooser with an empty title.
     * It is started for a result with REQUEST_CODE_SHARE so onActivityResultUmeng can finish the
     * Activity. If no app handles the intent, the exception is swallowed and nothing is shown.
     */
    private void shareToMessenger(String shareText, String shareUrl) {
        Intent messengerIntent = new Intent(Intent.ACTION_SEND);
        messengerIntent.setType("text/*");
        messengerIntent.putExtra(Intent.EXTRA_TEXT, shareText + "\r\n" + shareUrl);
        messengerIntent.setPackage("com.facebook.orca");
        messengerIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            ((Activity)context).startActivityForResult(Intent.createChooser(messengerIntent,""), REQUEST_CODE_SHARE);
        } catch (ActivityNotFoundException ex) {
        }
    }

    /**
     * Shares a fixed file, a.png in the external storage root, to QZone with fixed request
     * parameters; the listener ignores every outcome.
     */
    public void shareOnlyImageOnQQ() {
        Bundle params = new Bundle();
        params.putString("imageLocalUrl", Environment.getExternalStorageDirectory().getAbsolutePath() + "/a.png");
        params.putString("appName", "测试应用");
        params.putInt("req_type", 5);
        Tencent tencent = Tencent.createInstance("", context);
        tencent.shareToQzone((Activity) context, params, new IUiListener() {
            @Override
            public void onComplete(Object o) {

            }

            @Override
            public void onError(UiError uiError) {

            }

            @Override
            public void onCancel() {

            }
        });
    }
    
    /**
     * Text, title and URL only, with no media; the outcome comes back through umShareListener,
     * which hides the progress dialog and calls the listener.
     */
    private void shareToUmeng(SHARE_MEDIA platform, String shareText, String shareTitle, String shareUrl, UMShareListener umShareListener) {
        new ShareAction((Activity) context).setPlatform(platform)
                .withText(shareText)
                .withTitle(shareTitle)
                .withTargetUrl(shareUrl)
                .setCallback(umShareListener)
                .share();
    }

    /**
     * The media sent is the uMedia field, rebuilt here from thumbnailPath when one is set. The
     * share editor is turned off through the static Config before the action is built.
     */
    private void shareToUmengWithMedia(SHARE_MEDIA platform, String shareText, String shareTitle, String shareUrl, UMImage media, UMShareListener umShareListener){
        Log.i(TAG, "shareToQQ_QZone zzz: zxz mThumbnailPath: " + thumbnailPath);
        if (thumbnailPath != null) {
            Bitmap bitmap;
            bitmap = BitmapFactory.decodeFile(thumbnailPath);
            uMedia = new UMImage(context, bitmap);
        }
        
        // A static Umeng setting, so it stays off for every share that follows in the process.
        Config.OpenEditor = false;
        new ShareAction((Activity) context).setPlatform(platform)
                .withText(shareText)
                .withTitle(shareTitle)
                .withMedia(uMedia)
                .withTargetUrl(shareUrl)
                .setCallback(umShareListener)
                .share();
    }
    
    /**
     * A thumbnail that decodes is cropped square at 100 with FileKit.saleSquareImage and turned
     * into bytes for thumbData. A failed decode just sends the message with no thumbnail. The send
     * result is only logged, and the Activity is finished whether or not the send succeeded.
     */
    private void shareToWeixin(String url, String title, String description, String thumbnailPath, int scene) {
        WXWebpageObject webpage = new WXWebpageObject();
        webpage.webpageUrl = url;
        WXMediaMessage msg = new WXMediaMessage(webpage);
        msg.title = title;
        msg.description = description;
        if (thumbnailPath != null) {
            Bitmap thumbnail = BitmapFactory.decodeFile(thumbnailPath);
            Log.i("zxz", "shareToWeixinDemo: ---------------thumbnail bitmap: " + thumbnail);
            if (thumbnail != null) {
                Bitmap bitmap = FileKit.saleSquareImage(100, thumbnail);
                msg.thumbData = FileKit.bmpToByteArray(bitmap, true);
            }
        }

        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = buildTransaction("webpage");
        req.message = msg;
        req.scene = scene;
        boolean result = wxApi.sendReq(req);
        if (finishActivity) {
            ((Activity) context).finish();
        }
        Log.i("zxz", "shareToWeixinDemo: --------------- share result: " + result);
    }

    /**
     * Prefixes the type to the current millis, e.g. "webpage" at 123456 gives "webpage123456"; a
     * null type gives the millis alone.
     */
    private String buildTransaction(final String type) {
        return (type == null) ? String.valueOf(System.currentTimeMillis()) : type + System.currentTimeMillis();
    }

    /**
     * Passes an incoming intent to the Weibo SDK so the response reaches the Activity; configSina
     * must have run, or weiboApi is null.
     */
    public void onNewIntent(Intent intent) {
        weiboApi.handleWeiboResponse(intent, (IWeiboHandler.Response) context);
    }

    /**
     * A Messenger result finishes the Activity first. Every result, Messenger's included, is then
     * passed to UMShareAPI so Umeng can deliver its own callbacks.
     */
    public void onActivityResultUmeng(int requestCode, int resultCode, Intent data) {
        if (requestCode == REQUEST_CODE_SHARE) {
            ((Activity) context).finish();
        }
        UMShareAPI.get(AirApplication.getInstance()).onActivityResult(requestCode, resultCode, data);
    }
    
    /**
     * With a thumbnail, the file is scanned first so the composer gets a media store URI. The
     * composer is built later, inside the scan callback, while the finish at the end runs at once,
     * so the Activity may close before the composer is used. A malformed URL is only printed, and
     * the composer goes on without it.
     */
    private void shareToTwitter() {
        if(thumbnailPath != null) {
            MediaScannerConnection.scanFile(context, new String[]{thumbnailPath}, null, new MediaScannerConnection.OnScanCompletedListener() {
                @Override
                public void onScanCompleted(String path, Uri uri) {
                    logger.d(TAG, "Scanned: " + path);
                    logger.d(TAG, "-> uri 1=" + uri);
                    TweetComposer.Builder composer = new TweetComposer.Builder(context);
                    Log.i("zzz", "mActualDesc:" + rawShareText);
                    composer.text(rawShareText);
                    if (uri != null) {
                        composer.image(uri);
                    }
                    try {
                        composer.url(new URL(shareUrl));
                    }catch(MalformedURLException e){
                        e.printStackTrace();
                    }
                    composer.d();
                }
            });
        }else{
            TweetComposer.Builder composer = new TweetComposer.Builder(context);
            Log.i("zzz", "mActualDesc:" + rawShareText);
            composer.text(rawShareText);
            try {
                composer.url(new URL(shareUrl));
            }catch(MalformedURLException e){
                e.printStackTrace();
            }
            composer.d();
        }
        if (finishActivity) {
            ((Activity) context).finish();
        }
    }

    
    /**
     * Looks up a content URI for mediaPath and, when one is found, passes it as a video stream to
     * the Facebook app through exeShare.
     */
    private void shareVideoToFacebook(){
        Uri uri = FileKit.getVideoUri(mediaPath, context.getContentResolver());
        if (uri != null) {
            exeShare(context,"", "com.facebook.katana", uri, Type.Video);
        }
    }
    
    /**
     * Same as the video variant, but it looks up a photo URI and sends it as an image.
     */
    private void sharePhotoToFacebook(){
        Uri uri = FileKit.getPhotoUri(mediaPath, context.getContentResolver());
        if (uri != null) {
            exeShare(context, "", "com.facebook.katana", uri, Type.Image);
        }
    }

    /**
     * The thumbnail URL is passed, together with 90 and 90, only when it is non-empty. Any
     * exception is printed and the Activity is left open, because the finish call is inside the
     * try.
     */
    private void shareToKakaoTalk(String shareUrl, String shareTitle, String shareText, String thumbnailUrl){
        Log.i(TAG, "shareToKakaoTalk: mThumbnailPath---------->" + thumbnailPath);
        try {
            final d_2 kakaoTalkLink = d_2.a(FacebookSdk.getApplicationContext());
            // 메시지 템플릿 생성
            final e_2 params = kakaoTalkLink.a();
            params.a(shareTitle);
            if (!Utils.isEmpty(thumbnailUrl)) {
                Log.i("cyn" + "-test", thumbnailUrl);
                params.a(thumbnailUrl, 90, 90);
            }

            params.a(shareText, shareUrl, com.kakao.b.a.d_2.a_2.SENDER);

            kakaoTalkLink.a(params, context);
            if (finishActivity) {
                ((Activity) context).finish();
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    
    /**
     * Builds one text of title, text and URL on separate lines, and leaves the text out when it
     * equals the title. For example, title "A", text "A" and URL "u" give "A\nu".
     */
    private void shareToKakaoStory(String shareUrl, String shareTitle, String shareText){
        Intent kakaoStoryIntent = new Intent(Intent.ACTION_SEND);
        kakaoStoryIntent.setType("text/*");
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append(shareTitle).append("\n");
        if (!shareTitle.equals(shareText)) {
            stringBuilder.append(shareText).append("\n");
        }
        stringBuilder.append(shareUrl);
        kakaoStoryIntent.putExtra(Intent.EXTRA_TEXT, stringBuilder.toString());
        kakaoStoryIntent.setPackage("com.kakao.story");
        kakaoStoryIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        kakaoStoryIntent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        kakaoStoryIntent.setFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);

        // The Activity is finished only after the start succeeds; when Kakao Story is not
        // installed, the exception is swallowed and the Activity stays open.
        try {
            context.startActivity(kakaoStoryIntent);
            if (finishActivity) {
                ((Activity) context).finish();
            }
        } catch (ActivityNotFoundException ex) {

        }
    }
    
    /**
     * Video and Image send the URI as EXTRA_STREAM with a wildcard MIME type, while Text puts the
     * Uri object itself in EXTRA_TEXT. The package restricts the chooser to one app, and when
     * nothing can handle the intent the exception is swallowed.
     */
    private void exeShare(Context context, String title, String packageName, Uri uri, Type type) {
        Log.i("ShareUtil", "exeShare: =============");
        Intent intent = new Intent(Intent.ACTION_SEND);
        switch (type) {
            case Video:
                intent.setType("video/*");
                intent.putExtra(Intent.EXTRA_STREAM, uri);
                break;

            case Image:
                intent.setType("image/*");
                intent.putExtra(Intent.EXTRA_STREAM, uri);
                break;

            case Text:
                intent.setType("text/plain");
                intent.putExtra(Intent.EXTRA_TEXT, uri);
                break;

        }

        intent.setPackage(packageName);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        intent.setFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);

        try {
            context.startActivity(Intent.createChooser(intent, title));
        } catch (ActivityNotFoundException ex) {

        }
    }

    
    /**
     * Every outcome hides the Umeng progress dialog before calling the matching listener method.
     */
    private UMShareListener umShareListener = new UMShareListener() {
        @Override
        public void onResult(SHARE_MEDIA platform) {
            hideUmengDialog();
            Log.i(TAG, "onResult zzz: ------" + platform);
            callBackListener.onUmengSucess();
        }

        @Override
        public void onError(SHARE_MEDIA platform, Throwable t) {
            Log.i(TAG, "onError zzz: ------" + platform);
            Log.i(TAG, "onError zzz: ------" + t.toString());
            hideUmengDialog();
            callBackListener.onUmengError();
        }

        @Override
        public void onCancel(SHARE_MEDIA platform) {
            Log.i(TAG, "onCancel zzz: ------" + platform);
            hideUmengDialog();
            callBackListener.onUmengCancel();
        }
    };



    /**
     * A new dialog is built into Config.dialog on every call, so the check finds a dialog that is
     * not yet showing, and it is passed to f.b.
     */
    public void showUmengDialog() {
        prepareUmengDialog();
        if (Config.dialog != null && !Config.dialog.isShowing()) {
            f.b(Config.dialog);
        }
    }

    /**
     * Acts only when the dialog exists and is showing, so calling it more than once, or before
     * showUmengDialog, does nothing.
     */
    public void hideUmengDialog() {
        if (Config.dialog != null && Config.dialog.isShowing()) {
            f.a(Config.dialog);
        }
    }

    /**
     * Config.dialog is static and shared with the Umeng library; the new dialog cannot be
     * dismissed by a touch outside it.
     */
    private void prepareUmengDialog() {
        Log.i(TAG, "umeng dialog=" + Config.dialog);
        Config.dialog = null;
        Log.i(TAG, "setUmengProgressDialog: ------mContext " + context);
        ProgressDialog dialog = new ProgressDialog(context, ProgressDialog.THEME_TRADITIONAL);

        dialog.setCanceledOnTouchOutside(false);
        dialog.setMessage("正在处理");
        Config.dialog = dialog;
    }

}
