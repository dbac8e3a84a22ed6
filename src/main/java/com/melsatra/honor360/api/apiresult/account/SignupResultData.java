/*
 * Extracts the user token from the token key of a sign-up response; if that key is missing,
 * userToken becomes null.
 */
package com.melsatra.honor360.api.apiresult.account;

import com.alibaba.fastjson.JSONObject;
import com.melsatra.honor360.api.apiresult.BaseApiResultData;

public class SignupResultData extends BaseApiResultData {

    public String userToken;

    public SignupResultData(JSONObject data) {
        super(data);
    }

    @Override
    protected void parseData(JSONObject data) {
        userToken = data.getString("token");
    }
}
