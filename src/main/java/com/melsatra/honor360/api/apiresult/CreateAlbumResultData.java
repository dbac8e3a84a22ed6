/*
 * Reads an album-creation response: url and thumb come from the top level, while shareId, title
 * and title_en come from the nested album object.
 */
package com.melsatra.honor360.api.apiresult;

import com.alibaba.fastjson.JSONObject;

public class CreateAlbumResultData extends BaseApiResultData {

    public String shareId;
    public String thumb;
    public String url;
    public String title;
    public String title_en;

    public CreateAlbumResultData(JSONObject data) {
        super(data);
    }

    @Override
    protected void parseData(JSONObject data) {
        url = data.getString("url");
        thumb = data.getString("thumb");
        // If album is absent, getJSONObject yields null and the next line throws a
        // NullPointerException.
        JSONObject album = data.getJSONObject("album");
        shareId = album.getString("id");
        title = album.getString("title");
        title_en = album.getString("title_en");
    }
}
