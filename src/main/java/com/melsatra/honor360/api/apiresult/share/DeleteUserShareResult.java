/*
 * Result type whose parseData reads nothing, so the object has no fields of its own beyond the
 * base class.
 */
package com.melsatra.honor360.api.apiresult.share;

import com.alibaba.fastjson.JSONObject;
import com.melsatra.honor360.api.apiresult.BaseApiResultData;

public class DeleteUserShareResult extends BaseApiResultData {
    public DeleteUserShareResult(JSONObject json){
        super(json);
    }

    @Override
    protected void parseData(JSONObject data){
        return;
    }
}
