/*
 * Copies the push and play addresses of a live stream, mapping the all-lowercase keys pushurl and
 * playurl onto camel-case fields, each null if missing.
 */
package com.melsatra.honor360.api.apiresult.live;

import com.alibaba.fastjson.JSONObject;
import com.melsatra.honor360.api.apiresult.BaseApiResultData;

public class GetMoredooLiveInfoResultData extends BaseApiResultData {

    public String pushUrl;
    public String playUrl;

    public GetMoredooLiveInfoResultData(JSONObject data) {
        super(data);
    }

    @Override
    protected void parseData(JSONObject data) {
        pushUrl = data.getString("pushurl");
        playUrl = data.getString("playurl");
    }
}
