/*
 * Shares one local image to the WeChat timeline and then finishes the calling Activity, and
 * buildTransaction gives each request an ID made of a type prefix and the current time.
 */
package com.melsatra.honor360.service.share.platform;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.melsatra.honor360.log.Logger;
import com.melsatra.honor360.service.share.ShareResourceUtils;
import com.facebook.FacebookSdk;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.SendMessageToWX;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.tencent.mm.sdk.openapi.WXImageObject;
import com.tencent.mm.sdk.openapi.WXMediaMessage;

public class WeixinManager {
    public static final Logger logger = Logger.getLogger(WeixinManager.class);

    //分享图片到朋友圈
    public static void exeCirclePhotoShare(Context context, String path){
        logger.i("zxz", "exeCirclePhotoShare zzz: --------" );
        // A path that does not decode to an image is not shared. The context must be an Activity
        // for the finish at the end.
        Bitmap bmp = BitmapFactory.decodeFile(path);
        if (bmp == null) {
            return;
        }
        // The decoded bitmap is scaled by ShareResourceUtils.imageZoom, and the scaled copy is
        // what gets wrapped and sent.
        Bitmap thumbBmp = ShareResourceUtils.imageZoom(bmp);
        WXImageObject imageObject = new WXImageObject(thumbBmp);
        WXMediaMessage wxMediaMessage = new WXMediaMessage();
        wxMediaMessage.mediaObject = imageObject;

        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = buildTransaction("img");
        req.message = wxMediaMessage;
        req.scene = SendMessageToWX.Req.WXSceneTimeline; //分享到朋友圈
        // A new API is created from the application context and registered on every call, so this
        // method needs no earlier setup.
        IWXAPI api = WXAPIFactory.createWXAPI(FacebookSdk.getApplicationContext(),"YOUR_WEIXIN_APP_ID");
        api.registerApp("YOUR_WEIXIN_APP_ID");
        boolean sendReq = api.sendReq(req);

        // The send result is only logged; the Activity is finished whether or not the send
        // succeeded.
        logger.i("zxz", "exeCirclePhotoShare zzz: ----- weixin result code: " + sendReq );
        ((Activity)context).finish();
    }

    /**
     * For example, "img" at 123456 ms gives "img123456"; a null type gives the millis alone.
     */
    public static String buildTransaction(final String type) {
        return (type == null) ? String.valueOf(System.currentTimeMillis()) : type + System.currentTimeMillis();
    }

}
