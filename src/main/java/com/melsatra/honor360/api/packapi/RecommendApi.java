/*
 * Lists the daily recommendations for a span of days, sending the count and end date as "days" and
 * "to_date" and parsing the reply into ListDailyRecommendResultData.
 */
package com.melsatra.honor360.api.packapi;

import com.alibaba.fastjson.JSONObject;
import com.melsatra.honor360.api.apiresult.recommend.ListDailyRecommendResultData;
import com.melsatra.honor360.api.httpapi.RecommendHttpApi;
import com.melsatra.honor360.api.support.RetrofitFactory;

import rx.Observable;

public class RecommendApi {

    /**
     * @param days   how many days, ending with toDate
     * @param toDate "yyyy-MM-dd"
     */
    public static Observable<ListDailyRecommendResultData> getDailyRecommends(int days, String toDate) {
        JSONObject body = new JSONObject();
        // The int goes into the body as a JSON number, not as a string.
        body.put("days", days);
        body.put("to_date", toDate);
        return RetrofitFactory.request(RetrofitFactory.create(RecommendHttpApi.class).getDailyRecommends(body),
                ListDailyRecommendResultData.class);
    }

}
