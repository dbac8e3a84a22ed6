/*
 * Reads id and url from an optional nested splash object; without it both fields keep their
 * defaults.
 */
package com.melsatra.honor360.api.apiresult.meta;

import com.alibaba.fastjson.JSONObject;
import com.melsatra.honor360.api.apiresult.BaseApiResultData;

public class UpdateSplashResultData extends BaseApiResultData {

    public int id;
    public String url;

    public UpdateSplashResultData(JSONObject data) {
        super(data);
    }

    @Override
    protected void parseData(JSONObject data) {
        // With no splash key, id stays 0 and url stays null; a splash object lacking id fails on
        // unboxing.
        if (data.containsKey("splash")) {
            JSONObject splash = data.getJSONObject("splash");
            id = splash.getInteger("id");
            url = splash.getString("url");
        }
    }
}
