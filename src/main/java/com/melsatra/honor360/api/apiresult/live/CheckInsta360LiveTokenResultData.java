/*
 * Maps the success key of a live-token check onto the ok field; a missing key throws
 * NullPointerException during unboxing.
 */
package com.melsatra.honor360.api.apiresult.live;

import com.alibaba.fastjson.JSONObject;
import com.melsatra.honor360.api.apiresult.BaseApiResultData;

public class CheckInsta360LiveTokenResultData extends BaseApiResultData {

    public boolean ok;

    public CheckInsta360LiveTokenResultData(JSONObject data) {
        super(data);
    }

    @Override
    protected void parseData(JSONObject data) {
        ok = data.getBoolean("success");
    }
}
