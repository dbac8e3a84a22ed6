/*
 * Reads the boolean "ok" field of the response into ok, which stays false until parseData assigns
 * it.
 */
package com.melsatra.honor360.api.apiresult.statistics;

import com.alibaba.fastjson.JSONObject;
import com.melsatra.honor360.api.apiresult.BaseApiResultData;

public class RecordBehaviorResultData extends BaseApiResultData {
    public boolean ok;

    public RecordBehaviorResultData(JSONObject json){
        super(json);
    }

    @Override
    protected void parseData(final JSONObject data){
        this.ok = data.getBoolean("ok");
    }
}
