/*
 * Retrofit endpoints for app metadata fetches: splash content, location and IP lookups, samples
 * and web pages. None of them takes a body, a parameter or a token.
 */
package com.melsatra.honor360.api.httpapi;

import com.melsatra.honor360.api.support.InstaApiResult;

import retrofit2.http.POST;

import rx.Observable;

public interface MetaHttpApi {

    @POST("dev/v1/splash/air")
    Observable<InstaApiResult> updateSplash();

    @POST("dev/v1/util/fetchLocation")
    Observable<InstaApiResult> fetchLocation();

    @POST("dev/v1/util/fetchIP")
    Observable<InstaApiResult> fetchIP();

    @POST("dev/v1/sample/air")
    Observable<InstaApiResult> updateSample();

    @POST("dev/v1/webPage/air")
    Observable<InstaApiResult> updateWebPages();

}
