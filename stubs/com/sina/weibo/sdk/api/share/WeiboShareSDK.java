// Stand-in for the Weibo SDK's WeiboShareSDK: hands a share to the Weibo app as a share intent.
package com.sina.weibo.sdk.api.share;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;

import com.sina.weibo.sdk.api.WebpageObject;
import com.sina.weibo.sdk.auth.AuthInfo;
import com.sina.weibo.sdk.auth.WeiboAuthListener;
import com.sina.weibo.sdk.exception.WeiboException;

public class WeiboShareSDK {

    public static IWeiboShareAPI createWeiboAPI(Context context, String appKey) {
        return new IWeiboShareAPI() {
            @Override
            public boolean registerApp() {
                return true;
            }

            // Weibo's replies are not delivered by this stand-in, so no intent carries one.
            @Override
            public boolean handleWeiboResponse(Intent intent, IWeiboHandler.Response response) {
                return false;
            }

            @Override
            public boolean sendRequest(Activity activity, SendMultiMessageToWeiboRequest request) {
                WebpageObject page = request.multiMessage.mediaObject;
                String text = page == null ? request.multiMessage.textObject.text
                        : page.description + "\n" + page.actionUrl;
                Intent intent = new Intent(Intent.ACTION_SEND).setType("text/plain")
                        .setPackage("com.sina.weibo").putExtra(Intent.EXTRA_TEXT, text);
                try {
                    activity.startActivity(intent);
                    return true;
                } catch (ActivityNotFoundException e) {
                    return false;
                }
            }

            // The web sign-in page of Weibo can't be had, so the web path fails.
            @Override
            public boolean sendRequest(Activity activity, SendMultiMessageToWeiboRequest request,
                    AuthInfo authInfo, String token, WeiboAuthListener listener) {
                listener.onWeiboException(new WeiboException("Weibo web authorization is not available"));
                return false;
            }
        };
    }
}
