// Stand-in for the Weibo SDK's AuthInfo: the app's web authorization settings.
package com.sina.weibo.sdk.auth;

import android.content.Context;

public class AuthInfo {

    public AuthInfo(Context context, String appKey, String redirectUrl, String scope) {
    }
}
