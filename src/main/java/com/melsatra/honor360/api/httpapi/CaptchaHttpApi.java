/*
 * Retrofit endpoints to send a captcha and to validate one. Both post a caller-built JSON body and
 * return an Observable of the API result.
 */
package com.melsatra.honor360.api.httpapi;

import com.alibaba.fastjson.JSONObject;
import com.melsatra.honor360.api.support.InstaApiResult;

import retrofit2.http.Body;
import retrofit2.http.POST;

import rx.Observable;

public interface CaptchaHttpApi {

    @POST("user/v1/captcha/send")
    Observable<InstaApiResult> send(@Body JSONObject body);

    @POST("user/v1/captcha/validate")
    Observable<InstaApiResult> validate(@Body JSONObject body);

}
