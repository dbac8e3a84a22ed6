package com.melsatra.honor360.service.share;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;

import com.sina.weibo.sdk.auth.Oauth2AccessToken;

/**
 * Keeps the Weibo web authorization token, so later shares need no new login.
 */
public class AccessTokenKeeper {

    private static final String PREF_NAME = "weibo_access_token";
    private static final String KEY_ACCESS_TOKEN = "access_token";

    public static void writeAccessToken(Context context, Oauth2AccessToken token) {
        if (token == null) {
            return;
        }
        SharedPreferences.Editor editor = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE).edit();
        editor.putString(KEY_ACCESS_TOKEN, token.getToken());
        editor.apply();
    }

    /**
     * Null when no token was kept.
     */
    public static Oauth2AccessToken readAccessToken(Context context) {
        String token = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE).getString(KEY_ACCESS_TOKEN, null);
        if (token == null) {
            return null;
        }
        // Rebuilt the way the SDK builds it from an authorization result.
        Bundle bundle = new Bundle();
        bundle.putString(KEY_ACCESS_TOKEN, token);
        return Oauth2AccessToken.parseAccessToken(bundle);
    }

}
