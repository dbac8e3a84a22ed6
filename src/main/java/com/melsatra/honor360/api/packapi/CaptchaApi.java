/*
 * Asks the server to send a captcha for a username, with the username and the purpose string in
 * the body, and parses the reply into SendCaptchaResultData on the main thread.
 */
package com.melsatra.honor360.api.packapi;

import com.alibaba.fastjson.JSONObject;
import com.melsatra.honor360.api.apiresult.captcha.SendCaptchaResultData;
import com.melsatra.honor360.api.httpapi.CaptchaHttpApi;
import com.melsatra.honor360.api.support.RetrofitFactory;

import rx.Observable;

public class CaptchaApi {

    /**
     * @param type what the captcha is for, e.g. "forgetAccountPassword"
     */
    public static Observable<SendCaptchaResultData> send(String username, String type) {
        JSONObject body = new JSONObject();
        body.put("username", username);
        body.put("type", type);
        return RetrofitFactory.request(RetrofitFactory.create(CaptchaHttpApi.class).send(body), SendCaptchaResultData.class);
    }

}
