/*
 * Wraps a captcha-sending response and parses nothing; the raw object is still available through
 * getData.
 */
package com.melsatra.honor360.api.apiresult.captcha;

import com.alibaba.fastjson.JSONObject;
import com.melsatra.honor360.api.apiresult.BaseApiResultData;

public class SendCaptchaResultData extends BaseApiResultData {

    public SendCaptchaResultData(JSONObject data) {
        super(data);
    }

    @Override
    protected void parseData(JSONObject data) {

    }

}
