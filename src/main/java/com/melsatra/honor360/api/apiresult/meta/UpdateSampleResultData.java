/*
 * Unpacks the nested sample object of a sample update response into eight typed fields, while
 * getSampleData returns that same nested object unparsed.
 */
package com.melsatra.honor360.api.apiresult.meta;

import com.alibaba.fastjson.JSONObject;
import com.melsatra.honor360.api.apiresult.BaseApiResultData;

public class UpdateSampleResultData extends BaseApiResultData {

    public int id;
    public String app;
    public int duration;
    public long size;
    public long create_timestamp;
    public String origin;
    public String thumb;
    public String md5;

    public UpdateSampleResultData(JSONObject data) {
        super(data);
    }

    @Override
    protected void parseData(JSONObject data) {
        JSONObject sample = data.getJSONObject("sample");
        // id and duration are unboxed from Integer, and size and create_timestamp from Long, so
        // any of them missing throws NullPointerException.
        id = sample.getInteger("id");
        app = sample.getString("app");
        duration = sample.getInteger("duration");
        size = sample.getLong("size");
        create_timestamp = sample.getLong("create_timestamp");
        origin = sample.getString("origin");
        thumb = sample.getString("thumb");
        md5 = sample.getString("md5");
    }

    /**
     * Reads from the stored raw response, so callers also see sample keys that parseData does not
     * copy.
     */
    public JSONObject getSampleData() {
        return data.getJSONObject("sample");
    }
}
