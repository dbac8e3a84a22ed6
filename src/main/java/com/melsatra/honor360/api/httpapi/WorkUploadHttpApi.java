/*
 * A single Retrofit endpoint that posts a JSON body to generate work upload keys, without a token
 * header. It returns an Observable of the wrapped API result.
 */
package com.melsatra.honor360.api.httpapi;

import com.alibaba.fastjson.JSONObject;
import com.melsatra.honor360.api.support.InstaApiResult;

import retrofit2.http.Body;
import retrofit2.http.POST;

import rx.Observable;

public interface WorkUploadHttpApi {

    @POST("work/v1/upload/generateKey")
    Observable<InstaApiResult> generateKey(@Body JSONObject body);

}
