/*
 * Extracts the user token from the token key of a password-reset response; if the key is missing,
 * userToken stays null and no exception is raised.
 */
package com.melsatra.honor360.api.apiresult.account;

import com.alibaba.fastjson.JSONObject;
import com.melsatra.honor360.api.apiresult.BaseApiResultData;

public class ResetPasswordResultData extends BaseApiResultData {

    public String userToken;

    public ResetPasswordResultData(JSONObject data) {
        super(data);
    }

    @Override
    protected void parseData(JSONObject data) {
        userToken = data.getString("token");
    }
}
