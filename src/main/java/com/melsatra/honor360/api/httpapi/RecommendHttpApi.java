/*
 * A single Retrofit endpoint that posts a caller-built JSON body to fetch daily recommendations
 * and returns an Observable of the API result.
 */
package com.melsatra.honor360.api.httpapi;

import com.alibaba.fastjson.JSONObject;
import com.melsatra.honor360.api.support.InstaApiResult;

import retrofit2.http.Body;
import retrofit2.http.POST;

import rx.Observable;

public interface RecommendHttpApi {

    @POST("community/v1/recommend/daily")
    Observable<InstaApiResult> getDailyRecommends(@Body JSONObject body);

}
