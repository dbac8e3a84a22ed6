/*
 * Reads the integer "count" field into count; getIntValue makes an absent field read as 0.
 */
package com.melsatra.honor360.api.apiresult.share;

import com.alibaba.fastjson.JSONObject;
import com.melsatra.honor360.api.apiresult.BaseApiResultData;

public class ShareDigResultData extends BaseApiResultData {

    public int count;
    public ShareDigResultData(JSONObject json){
        super(json);
    }

    @Override
    protected void parseData(JSONObject data){
        this.count = data.getIntValue("count");
    }
}
