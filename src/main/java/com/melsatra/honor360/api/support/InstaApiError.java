package com.melsatra.honor360.api.support;

import com.alibaba.fastjson.JSONObject;

/**
 * An error reply of the app's server, carrying its code, message and optional data.
 */
public class InstaApiError extends Exception {

    public int errorCode;
    public String errorMsg;
    public JSONObject errorData;

    public InstaApiError(InstaApiResult result) {
        super(result.errorMsg);
        errorCode = result.code;
        errorMsg = result.errorMsg;
        errorData = result.data;
    }

}
