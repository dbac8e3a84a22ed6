/*
 * Reads the result of creating a post: url and thumb come from the top level of data, while id,
 * work id and both titles come from its nested "post" object.
 */
package com.melsatra.honor360.api.apiresult.share;

import com.alibaba.fastjson.JSONObject;
import com.melsatra.honor360.api.apiresult.BaseApiResultData;

public class CreatePostResultData extends BaseApiResultData {
    public String title;
    public String title_en;
    public String shareId;
    public String url;
    public String thumb;
    public String workId;

    public CreatePostResultData(JSONObject json){
        super(json);
    }

    @Override
    protected void parseData(JSONObject data){
        this.url = data.getString("url");
        this.thumb = data.getString("thumb");
        JSONObject post = data.getJSONObject("post");
        // The post's "id" field is stored as shareId.
        this.shareId = post.getString("id");
        this.workId = post.getString("work_id");
        this.title = post.getString("title");
        this.title_en = post.getString("title_en");

    }
}
