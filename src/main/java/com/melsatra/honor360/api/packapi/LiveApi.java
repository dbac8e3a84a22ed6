/*
 * Queries the live service, both to check a live token and to fetch live info for a serial. Both
 * calls use requestRaw because these replies have no code/errorMsg/data envelope. The whole JSON
 * object is parsed, and no server error code is turned into an InstaApiError.
 */
package com.melsatra.honor360.api.packapi;

import com.melsatra.honor360.api.apiresult.live.CheckInsta360LiveTokenResultData;
import com.melsatra.honor360.api.apiresult.live.GetInsta360LiveInfoResultData;
import com.melsatra.honor360.api.httpapi.LiveHttpApi;
import com.melsatra.honor360.api.support.RetrofitFactory;

import rx.Observable;

public class LiveApi {

    private static LiveHttpApi api() {
        return RetrofitFactory.create(LiveHttpApi.class);
    }

    public static Observable<CheckInsta360LiveTokenResultData> checkInsta360LiveToken(String token) {
        return RetrofitFactory.requestRaw(api().checkInsta360LiveToken(token), CheckInsta360LiveTokenResultData.class);
    }

    public static Observable<GetInsta360LiveInfoResultData> getInsta360LiveInfo(String serial) {
        return RetrofitFactory.requestRaw(api().getInsta360LiveInfo(serial), GetInsta360LiveInfoResultData.class);
    }

}
