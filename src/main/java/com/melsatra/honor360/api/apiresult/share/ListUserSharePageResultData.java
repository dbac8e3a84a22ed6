/*
 * Builds a list of UserShare objects from the "userShares" array of a response. Each element's id,
 * types, title, media links, counters and selection flag are copied through the model's setters.
 * The list is recreated on each parseData call and stays empty when the key is absent.
 */
package com.melsatra.honor360.api.apiresult.share;

import android.util.Log;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.melsatra.honor360.api.apiresult.BaseApiResultData;
import com.melsatra.honor360.model.UserShare;

import java.util.ArrayList;
import java.util.List;

public class ListUserSharePageResultData extends BaseApiResultData {
    public List<UserShare> userShares;

    public ListUserSharePageResultData(JSONObject json){
        super(json);
    }

    @Override
    protected void parseData(final JSONObject data){
        userShares = new ArrayList<>();
        // The key check guards the array lookup; a present key holding an empty array also leaves
        // the list empty.
        if(data.containsKey("userShares")){
            JSONArray userShare = data.getJSONArray("userShares");
            Log.i("zxz", "parseData zzz: share result: " + data);
            for(int i = 0; i < userShare.size(); i++){
                JSONObject json = userShare.getJSONObject(i);
                UserShare us = new UserShare();
                us.setId(json.getString("id"));
                us.setType(json.getString("type"));
                us.setWorkType(json.getString("work_type"));
                us.setTitle(json.getString("title"));
                us.setUrl(json.getString("url"));
                us.setThumb(json.getString("thumb"));
                us.setThumb_star(json.getString("thumb_star"));
                us.setCreateTime(json.getString("create_time"));
                us.setDigCount(json.getInteger("dig_count"));
                us.setViewCount(json.getInteger("view_count"));
                us.setSelect_flag(json.getInteger("select_flag"));
                // photo_count is optional for each element; when it is missing, setPhotoCount is
                // not called and the model keeps its own default.
                if(json.containsKey("photo_count")) {
                    us.setPhotoCount(json.getInteger("photo_count"));
                }
                userShares.add(us);
            }
        }
    }
}
