/*
 * Reads the available flag of a live-availability check; an absent key makes the Boolean unboxing
 * throw NullPointerException.
 */
package com.melsatra.honor360.api.apiresult.live;

import com.alibaba.fastjson.JSONObject;
import com.melsatra.honor360.api.apiresult.BaseApiResultData;

public class CheckInsta360LiveAvailableResultData extends BaseApiResultData {

    public boolean available;

    public CheckInsta360LiveAvailableResultData(JSONObject data) {
        super(data);
    }

    @Override
    protected void parseData(JSONObject data) {
        available = data.getBoolean("available");
    }
}
