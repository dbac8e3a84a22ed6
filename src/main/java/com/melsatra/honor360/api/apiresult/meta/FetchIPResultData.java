/*
 * Copies the ip string from an IP lookup response, leaving it null when the ip key is missing.
 */
package com.melsatra.honor360.api.apiresult.meta;

import com.alibaba.fastjson.JSONObject;
import com.melsatra.honor360.api.apiresult.BaseApiResultData;

public class FetchIPResultData extends BaseApiResultData {

    public String ip;

    public FetchIPResultData(JSONObject data) {
        super(data);
    }

    @Override
    protected void parseData(JSONObject data) {
        ip = data.getString("ip");
    }
}
