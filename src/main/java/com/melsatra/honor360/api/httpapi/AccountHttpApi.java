/*
 * Retrofit endpoint declarations for account signup, signin, signout and password reset. Each
 * returns an RxJava Observable of the wrapped API result.
 */
package com.melsatra.honor360.api.httpapi;

import com.alibaba.fastjson.JSONObject;
import com.melsatra.honor360.api.support.InstaApiResult;

import retrofit2.http.Body;
import retrofit2.http.Header;
import retrofit2.http.POST;

import rx.Observable;

public interface AccountHttpApi {

    @POST("user/v1/account/signup")
    Observable<InstaApiResult> signup(@Body JSONObject body);

    @POST("user/v1/account/signupWithCloud")
    Observable<InstaApiResult> signupWithCloud(@Body JSONObject body);

    @POST("user/v1/account/signin")
    Observable<InstaApiResult> signin(@Body JSONObject body);

    /**
     * Sends no body, so the session is identified only by the X-User-Token header.
     */
    @POST("user/v1/account/signup")
    Observable<InstaApiResult> signout(@Header("X-User-Token") String token);

    @POST("user/v1/account/resetPassword")
    Observable<InstaApiResult> resetPassword(@Body JSONObject body);

}
