/*
 * Holds the firmware versions the server reports, read as plain strings from the
 * "firmware_versions" array of the reply data.
 */
package com.melsatra.honor360.api.apiresult.device;

import com.alibaba.fastjson.JSONObject;
import com.melsatra.honor360.api.apiresult.BaseApiResultData;

import java.util.List;

public class GetCompatibilityResultData extends BaseApiResultData {

    public List<String> firmwareVersions;

    public GetCompatibilityResultData(JSONObject data) {
        super(data);
    }

    /**
     * fastjson's toJavaList turns each element of that array into a String, keeping the server's
     * order.
     */
    @Override
    protected void parseData(JSONObject data) {
        firmwareVersions = data.getJSONArray("firmware_versions").toJavaList(String.class);
    }
}
