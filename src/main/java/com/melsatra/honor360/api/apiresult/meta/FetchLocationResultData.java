/*
 * Carries the country, province and city that the server reports for the caller's location, each
 * read as a string from the reply data.
 */
package com.melsatra.honor360.api.apiresult.meta;

import com.alibaba.fastjson.JSONObject;
import com.melsatra.honor360.api.apiresult.BaseApiResultData;

public class FetchLocationResultData extends BaseApiResultData {

    /**
     * Each field is filled from the reply key of the same name.
     */
    public String country;
    public String province;
    public String city;

    public FetchLocationResultData(JSONObject data) {
        super(data);
    }

    @Override
    protected void parseData(JSONObject data) {
        // Each is null when the server could not place the address.
        country = data.getString("country");
        province = data.getString("province");
        city = data.getString("city");
    }
}
