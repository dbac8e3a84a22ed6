/*
 * Wraps a sign-out response without extracting any fields; callers read the raw object through
 * getData.
 */
package com.melsatra.honor360.api.apiresult.account;

import com.alibaba.fastjson.JSONObject;
import com.melsatra.honor360.api.apiresult.BaseApiResultData;

public class SignoutResultData extends BaseApiResultData {

    public SignoutResultData(JSONObject data) {
        super(data);
    }

    @Override
    protected void parseData(JSONObject data) {

    }

}
