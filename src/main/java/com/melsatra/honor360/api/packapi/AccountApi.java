/*
 * Wraps the account endpoints. Each public method builds a JSON body holding the username and
 * password and sends it through an AccountHttpApi proxy. It returns an Observable that yields the
 * typed result, or fails with an InstaApiError when the server answers with a nonzero code.
 * Resetting the password also puts the captcha into the same body.
 */
package com.melsatra.honor360.api.packapi;

import com.alibaba.fastjson.JSONObject;
import com.melsatra.honor360.api.apiresult.account.ResetPasswordResultData;
import com.melsatra.honor360.api.apiresult.account.SigninResultData;
import com.melsatra.honor360.api.apiresult.account.SignupResultData;
import com.melsatra.honor360.api.apiresult.account.SignupWithCloudResultData;
import com.melsatra.honor360.api.httpapi.AccountHttpApi;
import com.melsatra.honor360.api.support.RetrofitFactory;

import rx.Observable;

public class AccountApi {

    /**
     * A new proxy is made for each call, and RetrofitFactory.create goes through getApiRetrofit,
     * so every request uses the API base URL setting in force at that moment.
     */
    private static AccountHttpApi api() {
        return RetrofitFactory.create(AccountHttpApi.class);
    }

    private static JSONObject account(String username, String password) {
        JSONObject body = new JSONObject();
        body.put("username", username);
        body.put("password", password);
        return body;
    }

    public static Observable<SignupResultData> signup(String username, String password) {
        return RetrofitFactory.request(api().signup(account(username, password)), SignupResultData.class);
    }

    public static Observable<SignupWithCloudResultData> signupWithCloud(String username, String password) {
        return RetrofitFactory.request(api().signupWithCloud(account(username, password)), SignupWithCloudResultData.class);
    }

    public static Observable<SigninResultData> signin(String username, String password) {
        return RetrofitFactory.request(api().signin(account(username, password)), SigninResultData.class);
    }

    public static Observable<ResetPasswordResultData> resetPassword(String username, String password, String captcha) {
        // Starts from the username/password body, so the server receives one object holding all
        // three keys.
        JSONObject body = account(username, password);
        body.put("captcha", captcha);
        return RetrofitFactory.request(api().resetPassword(body), ResetPasswordResultData.class);
    }

}
