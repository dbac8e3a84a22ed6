/*
 * Reads a refresh code and copies the pages object into a string-to-string map keyed by page code.
 */
package com.melsatra.honor360.api.apiresult.meta;

import com.alibaba.fastjson.JSONObject;
import com.melsatra.honor360.api.apiresult.BaseApiResultData;

import java.util.HashMap;
import java.util.Map;

public class UpdateWebPagesResultData extends BaseApiResultData {

    public int refresh_code;
    public Map<String, String> pages;

    public UpdateWebPagesResultData(JSONObject data) {
        super(data);
    }

    @Override
    public void parseData(JSONObject data) {
        // getInteger returns an Integer that unboxes into an int here, so a missing refresh_code
        // throws NullPointerException.
        refresh_code = data.getInteger("refresh_code");
        // A new map is built on every parse, so pages never shares entries with the JSON object.
        pages = new HashMap<>();
        JSONObject pageMap = data.getJSONObject("pages");
        for (String code : pageMap.keySet()) {
            // getString converts a non-string value to its string form, so every map value is a
            // String, or null for a JSON null.
            String url = pageMap.getString(code);
            pages.put(code, url);
        }
    }
}
