/*
 * Wraps the device endpoints: activation and its status check, lookups from serial to UUID and
 * back, a request for a spare serial, and the firmware compatibility list. Each call goes through
 * a new DeviceHttpApi proxy and through RetrofitFactory.request. A nonzero server code therefore
 * arrives as an InstaApiError, and a parsed result arrives on the main thread.
 */
package com.melsatra.honor360.api.packapi;

import com.alibaba.fastjson.JSONObject;
import com.melsatra.honor360.api.apiresult.device.ActivateResultData;
import com.melsatra.honor360.api.apiresult.device.FindSerialByUUIDResultData;
import com.melsatra.honor360.api.apiresult.device.FindUUIDBySerialResultData;
import com.melsatra.honor360.api.apiresult.device.GetCompatibilityResultData;
import com.melsatra.honor360.api.apiresult.device.IsActivatedResultData;
import com.melsatra.honor360.api.apiresult.device.RequestBackupSerialResultData;
import com.melsatra.honor360.api.httpapi.DeviceHttpApi;
import com.melsatra.honor360.api.support.RetrofitFactory;
import com.melsatra.honor360.app.AirApplication;
import com.melsatra.honor360.util.Applicationkit;

import rx.Observable;

public class DeviceApi {

    private static DeviceHttpApi api() {
        return RetrofitFactory.create(DeviceHttpApi.class);
    }

    /**
     * Builds the single-key body sent by every call here except requestBackupSerial; for example,
     * body("serial", s) gives {"serial": s}.
     */
    private static JSONObject body(String key, String value) {
        JSONObject body = new JSONObject();
        body.put(key, value);
        return body;
    }

    public static Observable<ActivateResultData> activate(String serial) {
        return RetrofitFactory.request(api().activate(body("serial", serial)), ActivateResultData.class);
    }

    public static Observable<IsActivatedResultData> isActivated(String serial) {
        return RetrofitFactory.request(api().isActivated(body("serial", serial)), IsActivatedResultData.class);
    }

    public static Observable<FindUUIDBySerialResultData> findUUIDBySerial(String serial) {
        return RetrofitFactory.request(api().findUUIDBySerial(body("serial", serial)), FindUUIDBySerialResultData.class);
    }

    public static Observable<FindSerialByUUIDResultData> findSerialByUUID(String uuid) {
        return RetrofitFactory.request(api().findSerialByUUID(body("uuid", uuid)), FindSerialByUUIDResultData.class);
    }

    /**
     * The only call in this class that sends no request body.
     */
    public static Observable<RequestBackupSerialResultData> requestBackupSerial() {
        return RetrofitFactory.request(api().requestBackupSerial(), RequestBackupSerialResultData.class);
    }

    /**
     * The firmware versions that this app version works with.
     */
    public static Observable<GetCompatibilityResultData> getCompatibility() {
        // The version is read through AirApplication.getInstance(), so this call depends on
        // AirApplication.onCreate having already run.
        JSONObject body = body("app_version", Applicationkit.getVersion(AirApplication.getInstance()));
        return RetrofitFactory.request(api().getCompatibility(body), GetCompatibilityResultData.class);
    }

}
