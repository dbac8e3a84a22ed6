/*
 * Copies the serial string from a serial-by-UUID lookup response; if the serial key is missing,
 * the field stays null.
 */
package com.melsatra.honor360.api.apiresult.device;

import com.alibaba.fastjson.JSONObject;
import com.melsatra.honor360.api.apiresult.BaseApiResultData;

public class FindSerialByUUIDResultData extends BaseApiResultData {

    public String serial;

    public FindSerialByUUIDResultData(JSONObject data) {
        super(data);
    }

    @Override
    protected void parseData(JSONObject data) {
        serial = data.getString("serial");
    }
}
