/*
 * Reads create_timestamp from the nested activation object of a device activation response.
 */
package com.melsatra.honor360.api.apiresult.device;

import com.alibaba.fastjson.JSONObject;
import com.melsatra.honor360.api.apiresult.BaseApiResultData;

public class ActivateResultData extends BaseApiResultData {

    public long create_timestamp;

    public ActivateResultData(JSONObject data) {
        super(data);
    }

    @Override
    protected void parseData(JSONObject data) {
        // getLong gives a Long that unboxes into the primitive field, so a missing timestamp or a
        // missing activation object throws NullPointerException.
        create_timestamp = data.getJSONObject("activation").getLong("create_timestamp");
    }
}
