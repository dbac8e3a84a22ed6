/*
 * A single Retrofit endpoint that uploads a device push token in the JSON body. The X-User-Token
 * header ties the upload to the signed-in user.
 */
package com.melsatra.honor360.api.httpapi;

import com.alibaba.fastjson.JSONObject;
import com.melsatra.honor360.api.support.InstaApiResult;

import retrofit2.http.Body;
import retrofit2.http.Header;
import retrofit2.http.POST;

import rx.Observable;

public interface PushHttpApi {

    @POST("dev/v1/mobilePush/uploadDeviceToken")
    Observable<InstaApiResult> uploadDeviceToken(@Body JSONObject body,
                                                 @Header("X-User-Token") String token);

}
