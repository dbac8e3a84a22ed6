/*
 * Retrofit endpoints that post a JSON body to check for upgrades, one for the app and one for
 * device firmware. Each returns an Observable of the API result.
 */
package com.melsatra.honor360.api.httpapi;

import com.alibaba.fastjson.JSONObject;
import com.melsatra.honor360.api.support.InstaApiResult;

import retrofit2.http.Body;
import retrofit2.http.POST;

import rx.Observable;

public interface UpgradeHttpApi {

    @POST("dev/v1/upgrade/air")
    Observable<InstaApiResult> upgradeApp(@Body JSONObject body);

    @POST("dev/v1/upgrade/air_firmware")
    Observable<InstaApiResult> upgradeFirmware(@Body JSONObject body);

}
