/*
 * Collects every value of the "downloadInfo" object as a URL string into urls and drops the keys.
 */
package com.melsatra.honor360.api.apiresult.share;

import com.alibaba.fastjson.JSONObject;
import com.melsatra.honor360.api.apiresult.BaseApiResultData;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

public class DownloadResultData extends BaseApiResultData {
    public List<String> urls;
    public DownloadResultData(JSONObject json){
        super(json);
    }

    @Override
    protected void parseData(JSONObject data){
        this.urls = new ArrayList<>();
        JSONObject rst = data.getJSONObject("downloadInfo");
        Set<String> keys = rst.keySet();
        // List order follows the key set's iteration order, not any meaning of the keys; an empty
        // object gives an empty list.
        for(String key : keys){
            String url = rst.getString(key);
            this.urls.add(url);
        }
    }
}
