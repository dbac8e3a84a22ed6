/*
 * A single Retrofit endpoint that posts a behavior-record JSON body, with no user token, and
 * returns an Observable of the API result.
 */
package com.melsatra.honor360.api.httpapi;

import com.alibaba.fastjson.JSONObject;
import com.melsatra.honor360.api.support.InstaApiResult;

import retrofit2.http.Body;
import retrofit2.http.POST;

import rx.Observable;

public interface StatisticsHttpApi {

    @POST("statistics/v1/behavior/recordBehavior")
    Observable<InstaApiResult> recordBehavior(@Body JSONObject body);

}
