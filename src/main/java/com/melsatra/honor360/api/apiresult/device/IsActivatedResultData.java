/*
 * Reads the activated flag from a device activation-status response.
 */
package com.melsatra.honor360.api.apiresult.device;

import com.alibaba.fastjson.JSONObject;
import com.melsatra.honor360.api.apiresult.BaseApiResultData;

public class IsActivatedResultData extends BaseApiResultData {

    public boolean activated;

    public IsActivatedResultData(JSONObject data) {
        super(data);
    }

    @Override
    protected void parseData(JSONObject data) {
        // getBoolean returns a Boolean that unboxes here, so an absent activated key throws
        // NullPointerException instead of giving false.
        activated = data.getBoolean("activated");
    }
}
