/*
 * Result type whose parseData only logs the received data object under the "zxz" tag and keeps no
 * fields.
 */
package com.melsatra.honor360.api.apiresult.share;

import android.util.Log;

import com.alibaba.fastjson.JSONObject;
import com.melsatra.honor360.api.apiresult.BaseApiResultData;

public class ShareSelectedResultData extends BaseApiResultData {

    public ShareSelectedResultData(JSONObject json){
        super(json);
    }

    @Override
    protected void parseData(JSONObject data){
        Log.i("zxz", "parseData zzz: select: " + data);
    }
}
