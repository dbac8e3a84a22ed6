/*
 * Extracts the user token from the token key of a sign-in response; if the key is missing,
 * userToken is left null.
 */
package com.melsatra.honor360.api.apiresult.account;

import com.alibaba.fastjson.JSONObject;
import com.melsatra.honor360.api.apiresult.BaseApiResultData;

public class SigninResultData extends BaseApiResultData {

    public String userToken;

    public SigninResultData(JSONObject data) {
        super(data);
    }

    @Override
    protected void parseData(JSONObject data) {
        userToken = data.getString("token");
    }
}
