/*
 * Retrofit endpoints for device activation, lookups between serial numbers and UUIDs in both
 * directions, backup serial requests and activation checks. It also declares a compatibility query
 * on a separate path prefix.
 */
package com.melsatra.honor360.api.httpapi;

import com.alibaba.fastjson.JSONObject;
import com.melsatra.honor360.api.support.InstaApiResult;

import retrofit2.http.Body;
import retrofit2.http.POST;

import rx.Observable;

public interface DeviceHttpApi {

    @POST("device/v1/air/activate")
    Observable<InstaApiResult> activate(@Body JSONObject body);

    @POST("device/v1/air/findUUIDBySerial")
    Observable<InstaApiResult> findUUIDBySerial(@Body JSONObject body);

    @POST("device/v1/air/findSerialByUUID")
    Observable<InstaApiResult> findSerialByUUID(@Body JSONObject body);

    /**
     * Takes no arguments, so the request carries no caller data.
     */
    @POST("device/v1/air/requestBackupSerial")
    Observable<InstaApiResult> requestBackupSerial();

    @POST("device/v1/air/isActivated")
    Observable<InstaApiResult> isActivated(@Body JSONObject body);

    /**
     * Uses the "dev" path prefix rather than "device", unlike the other calls here.
     */
    @POST("dev/v1/firmware/air")
    Observable<InstaApiResult> getCompatibility(@Body JSONObject body);

}
