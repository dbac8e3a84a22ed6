/*
 * Copies the uuid string from a UUID-by-serial lookup response; if the uuid key is missing, the
 * field stays null.
 */
package com.melsatra.honor360.api.apiresult.device;

import com.alibaba.fastjson.JSONObject;
import com.melsatra.honor360.api.apiresult.BaseApiResultData;

public class FindUUIDBySerialResultData extends BaseApiResultData {

    public String uuid;

    public FindUUIDBySerialResultData(JSONObject data) {
        super(data);
    }

    @Override
    protected void parseData(JSONObject data) {
        uuid = data.getString("uuid");
    }
}
