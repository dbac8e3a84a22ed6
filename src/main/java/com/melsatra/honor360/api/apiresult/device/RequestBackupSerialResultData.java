/*
 * Copies the serial string from a backup-serial request response; the field stays null if the
 * serial key is not present.
 */
package com.melsatra.honor360.api.apiresult.device;

import com.alibaba.fastjson.JSONObject;
import com.melsatra.honor360.api.apiresult.BaseApiResultData;

public class RequestBackupSerialResultData extends BaseApiResultData {

    public String serial;

    public RequestBackupSerialResultData(JSONObject data) {
        super(data);
    }

    @Override
    protected void parseData(JSONObject data) {
        serial = data.getString("serial");
    }
}
