/*
 * Requests a customer service link. fastjson turns the parameter object into JSON, which is sent
 * along with the user's token, and the reply becomes GetcustomerServiceLinkResultData.
 */
package com.melsatra.honor360.api.packapi;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.melsatra.honor360.api.apiresult.customer.GetcustomerServiceLinkResultData;
import com.melsatra.honor360.api.httpapi.CustomerHttpApi;
import com.melsatra.honor360.api.support.RetrofitFactory;
import com.melsatra.honor360.model.CustomerServiceParam;

import rx.Observable;

public class CustomerApi {

    public static Observable<GetcustomerServiceLinkResultData> getcustomerServiceLink(CustomerServiceParam param, String token) {
        // fastjson maps each readable property of the bean to a key of the same name.
        JSONObject body = (JSONObject) JSON.toJSON(param);
        return RetrofitFactory.request(RetrofitFactory.create(CustomerHttpApi.class).getcustomerServiceLink(body, token),
                GetcustomerServiceLinkResultData.class);
    }

}
