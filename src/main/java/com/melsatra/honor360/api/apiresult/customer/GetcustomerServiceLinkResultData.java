/*
 * Copies the url string from the top level of a customer-service link response, leaving it null
 * when the url key is absent.
 */
package com.melsatra.honor360.api.apiresult.customer;

import com.alibaba.fastjson.JSONObject;
import com.melsatra.honor360.api.apiresult.BaseApiResultData;

public class GetcustomerServiceLinkResultData extends BaseApiResultData {
    public String url;

    public GetcustomerServiceLinkResultData(JSONObject data) {
        super(data);
    }

    @Override
    protected void parseData(JSONObject data) {
        url = data.getString("url");
    }
}
