/*
 * Holds a country, province and city, converts them to and from a JSON object keyed "country",
 * "province" and "city" using fastjson, and classifies the location into one of two locale codes.
 */
package com.melsatra.honor360.model;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

public class Location {

    public static final String CHINA = "CHINA";
    public static final String OTHERS = "OTHERS";

    private String country;
    private String province;
    private String city;

    public Location(String country, String province, String city) {
        this.country = country;
        this.province = province;
        this.city = city;
    }

    public static Location parse(String json) {
        JSONObject jsonObject = JSON.parseObject(json);
        // A missing key gives a null field here rather than an error.
        Location location = new Location(jsonObject.getString("country"),
                jsonObject.getString("province"), jsonObject.getString("city"));
        return location;
    }

    public String getCountry() {
        return country;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    public String getProvince() {
        return province;
    }

    public void setProvince(String province) {
        this.province = province;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String toJSONString() {
        JSONObject jsonObject = new JSONObject();
        // fastjson by default leaves out keys whose value is null, so a null field is absent from
        // the output and parse turns it back into null.
        jsonObject.put("country", country);
        jsonObject.put("province", province);
        jsonObject.put("city", city);
        return jsonObject.toJSONString();
    }

    private boolean isChina() {
        // Only an exact match of this Chinese-character country name counts; an English spelling
        // of the same country gives OTHERS.
        return country != null && "中国".equals(country);
    }

    public String getLocale() {
        return isChina() ? CHINA : OTHERS;
    }

}
