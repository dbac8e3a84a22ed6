/*
 * Holds a page's name, id, access token and optional user id, read from and written to a
 * JSONObject under the keys name, id, access_token and userId.
 */
package com.melsatra.honor360.model.fb;

import com.melsatra.honor360.log.Logger;

import org.json.JSONException;
import org.json.JSONObject;

public class Page {
    private String name;
    private String id;
    private String accessToken;
    private String userId;

    public Page(JSONObject page){
        // optString is used so that this log line cannot throw when the id key is absent.
        Logger.getLogger(getClass()).i("ldh","initPage:"+page.optString("id"));
        // Fields start as empty strings so a failed parse never leaves them null. Keys are read in
        // the order name, access_token, id, so the first missing key stops the sequence and the
        // later fields keep their empty defaults.
        this.name = "";
        this.id = "";
        this.accessToken = "";
        this.userId = "";
        try {
            this.name = page.getString("name");
            this.accessToken = page.getString("access_token");
            this.id = page.getString("id");
            if(page.has("userId")){
                this.userId = page.getString("userId");
            }
        }catch (JSONException e){
            e.printStackTrace();
        }
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getAccessToken() {
        return accessToken;
    }

    public void setAccessToken(String accessToken) {
        this.accessToken = accessToken;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public JSONObject toJson(){
        JSONObject page = new JSONObject();
        try {
            page.put("name",name);
            page.put("id",id);
            page.put("access_token",accessToken);
            page.put("userId",userId);
        }catch (JSONException e){
            e.printStackTrace();
        }

        return page;
    }
}
