/*
 * Holds a group's name, id and optional user id, read from and written to a JSONObject under the
 * same key names.
 */
package com.melsatra.honor360.model.fb;

import org.json.JSONException;
import org.json.JSONObject;

public class Group {
    private String name;
    private String id;
    private String userId;

    /**
     * name and id are required: a missing name leaves both null, and a missing id keeps the name,
     * because the exception is caught and printed. userId is read only when present.
     */
    public Group(JSONObject group){
        try {
            this.name = group.getString("name");
            this.id = group.getString("id");
            if(group.has("userId")){
                this.userId = group.getString("userId");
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

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public JSONObject toJson(){
        JSONObject group = new JSONObject();
        try {
            group.put("name",name);
            group.put("id",id);
            group.put("userId",userId);
        }catch (JSONException e){
            e.printStackTrace();
        }

        return group;
    }
}
