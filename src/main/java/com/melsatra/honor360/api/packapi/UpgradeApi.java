/*
 * Asks the server about upgrades for the app or for the firmware. Both calls send a version string
 * under "version" to their own endpoint, and both parse the reply into UpgradeResultData.
 */
package com.melsatra.honor360.api.packapi;

import com.alibaba.fastjson.JSONObject;
import com.melsatra.honor360.api.apiresult.upgrade.UpgradeResultData;
import com.melsatra.honor360.api.httpapi.UpgradeHttpApi;
import com.melsatra.honor360.api.support.RetrofitFactory;

import rx.Observable;

public class UpgradeApi {

    private static UpgradeHttpApi api() {
        return RetrofitFactory.create(UpgradeHttpApi.class);
    }

    /**
     * Shared by both calls, so the two request bodies always use the same key.
     */
    private static JSONObject body(String version) {
        JSONObject body = new JSONObject();
        body.put("version", version);
        return body;
    }

    public static Observable<UpgradeResultData> upgradeApp(String version) {
        return RetrofitFactory.request(api().upgradeApp(body(version)), UpgradeResultData.class);
    }

    public static Observable<UpgradeResultData> upgradeFirmware(String version) {
        return RetrofitFactory.request(api().upgradeFirmware(body(version)), UpgradeResultData.class);
    }

}
