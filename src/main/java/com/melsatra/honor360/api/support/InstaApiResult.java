package com.melsatra.honor360.api.support;

import com.alibaba.fastjson.JSONObject;

/**
 * The envelope of every reply from the app's server: code 0 means success and data holds the
 * payload; any other code is an error that errorMsg describes (see api.error.ErrorMsg).
 */
public class InstaApiResult {

    public int code;
    public String errorMsg;
    public JSONObject data;

}
