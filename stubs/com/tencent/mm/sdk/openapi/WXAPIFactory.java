// Stand-in for the old WeChat SDK's WXAPIFactory: web pages go to the WeChat app as a share intent.
package com.tencent.mm.sdk.openapi;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;

public class WXAPIFactory {

    public static IWXAPI createWXAPI(Context context, String appId) {
        return createWXAPI(context, appId, true);
    }

    public static IWXAPI createWXAPI(final Context context, String appId, boolean checkSignature) {
        return new IWXAPI() {
            @Override
            public boolean registerApp(String appId) {
                return true;
            }

            // Only a web page can travel as intent text; anything else is not sent.
            @Override
            public boolean sendReq(BaseReq req) {
                WXMediaMessage message = ((SendMessageToWX.Req) req).message;
                if (!(message.mediaObject instanceof WXWebpageObject)) {
                    return false;
                }
                Intent intent = new Intent(Intent.ACTION_SEND).setType("text/plain").setPackage("com.tencent.mm")
                        .putExtra(Intent.EXTRA_TEXT, message.title + "\n" + ((WXWebpageObject) message.mediaObject).webpageUrl)
                        .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                try {
                    context.startActivity(intent);
                    return true;
                } catch (ActivityNotFoundException e) {
                    return false;
                }
            }

            // WeChat's replies are not delivered by this stand-in, so no intent carries one.
            @Override
            public boolean handleIntent(Intent intent, IWXAPIEventHandler handler) {
                return false;
            }
        };
    }
}
