/*
 * Retrofit endpoints for customer service: feedback, fetching a service link, uploading logs, and
 * applying for a log upload key. All of them except feedback also carry the user's token in the
 * X-User-Token header.
 */
package com.melsatra.honor360.api.httpapi;

import com.alibaba.fastjson.JSONObject;
import com.melsatra.honor360.api.support.InstaApiResult;

import retrofit2.http.Body;
import retrofit2.http.Header;
import retrofit2.http.POST;

import rx.Observable;

public interface CustomerHttpApi {

    /**
     * Feedback has no token header, so only the body identifies the sender.
     */
    @POST("customer/v1/feedback/addFeedback")
    Observable<InstaApiResult> feedback(@Body JSONObject body);

    @POST("customer/v1/customerService/getLink")
    Observable<InstaApiResult> getcustomerServiceLink(@Body JSONObject body,
                                                      @Header("X-User-Token") String token);

    @POST("customer/v1/customerService/uploadLog")
    Observable<InstaApiResult> uploadLog(@Body JSONObject body,
                                         @Header("X-User-Token") String token);

    @POST("customer/v1/customerService/applyUploadKey")
    Observable<InstaApiResult> applyUploadLogKey(@Body JSONObject body,
                                                 @Header("X-User-Token") String token);

}
