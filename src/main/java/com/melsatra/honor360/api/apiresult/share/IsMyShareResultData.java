/*
 * Reads the boolean "self_share" field from data and exposes it read-only through isSelfShare; the
 * field stays false until parseData sets it.
 */
package com.melsatra.honor360.api.apiresult.share;

import com.alibaba.fastjson.JSONObject;
import com.melsatra.honor360.api.apiresult.BaseApiResultData;

public class IsMyShareResultData extends BaseApiResultData {
    private boolean selfShare;
    public IsMyShareResultData(JSONObject json){
        super(json);
    }

    @Override
    protected void parseData(JSONObject data){
        this.selfShare = data.getBoolean("self_share");
    }

    public boolean isSelfShare(){
        return this.selfShare;
    }
}
