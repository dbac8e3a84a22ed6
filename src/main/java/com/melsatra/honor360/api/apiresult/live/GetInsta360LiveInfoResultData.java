/*
 * Collects six optional live-stream addresses from the top level of the response, leaving each
 * null when its key is absent, and renders all of them in toString.
 */
package com.melsatra.honor360.api.apiresult.live;

import com.alibaba.fastjson.JSONObject;
import com.melsatra.honor360.api.apiresult.BaseApiResultData;

public class GetInsta360LiveInfoResultData extends BaseApiResultData {

    public String push;
    public String desktop;
    public String mobile;
    public String watch;
    public String rtmp;
    public String hls;

    public GetInsta360LiveInfoResultData(JSONObject data) {
        super(data);
    }

    @Override
    protected void parseData(JSONObject data) {
        push = getField(data, "push");
        desktop = getField(data, "desktop");
        mobile = getField(data, "mobile");
        watch = getField(data, "watch");
        rtmp = getField(data, "rtmp");
        hls = getField(data, "hls");
    }

    /**
     * The containsKey check turns an absent key into null; a key present with a JSON null value
     * also comes back null from getString.
     */
    private String getField(JSONObject jsonObject, String fieldName) {
        return jsonObject.containsKey(fieldName) ? jsonObject.getString(fieldName) : null;
    }

    @Override
    public String toString() {
        // Each value is wrapped in single quotes, so a null field prints as 'null', the same as
        // the literal text null.
        return "GetInsta360LiveInfoResultData{" +
                "push='" + push + '\'' +
                ", desktop='" + desktop + '\'' +
                ", mobile='" + mobile + '\'' +
                ", watch='" + watch + '\'' +
                ", rtmp='" + rtmp + '\'' +
                ", hls='" + hls + '\'' +
                '}';
    }
}
