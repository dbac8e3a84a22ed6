/*
 * Extracts the user token from the token key of a cloud sign-up response; if the key is absent,
 * userToken ends up null.
 */
package com.melsatra.honor360.api.apiresult.account;

import com.alibaba.fastjson.JSONObject;
import com.melsatra.honor360.api.apiresult.BaseApiResultData;

public class SignupWithCloudResultData extends BaseApiResultData {

    public String userToken;

    public SignupWithCloudResultData(JSONObject data) {
        super(data);
    }

    @Override
    protected void parseData(JSONObject data) {
        userToken = data.getString("token");
    }
}
