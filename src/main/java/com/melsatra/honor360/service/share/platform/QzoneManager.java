/*
 * Shares a local image to QQ through the Tencent SDK, building the share parameters and passing
 * the result to the caller's listener.
 */
package com.melsatra.honor360.service.share.platform;

import android.app.Activity;
import android.os.Bundle;

import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;

public class QzoneManager {
    /**
     * 分享本地图片
     */
    public static void exeQzonePhotoShare(String localImagePath, Activity activity,  IUiListener listener){

        //分享图片
        final Bundle params = new Bundle();
        params.putString("imageLocalUrl", localImagePath);
        params.putString("appName", "Example Panorama App");
        params.putInt("req_type", 5);
        params.putInt("cflag", 1);
        // A new Tencent instance is created for every share.
        Tencent mTencent = Tencent.createInstance("YOUR_QQ_APP_ID", activity);
        mTencent.shareToQQ(activity, params, listener);


    }


}
