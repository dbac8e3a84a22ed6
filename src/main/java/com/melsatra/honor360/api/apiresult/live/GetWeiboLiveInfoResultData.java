/*
 * Reads a live room's id, rtmp_url and room_id from the top level, storing the underscored keys in
 * camel-case fields that are null when absent.
 */
package com.melsatra.honor360.api.apiresult.live;

import com.alibaba.fastjson.JSONObject;
import com.melsatra.honor360.api.apiresult.BaseApiResultData;

public class GetWeiboLiveInfoResultData extends BaseApiResultData {

    public String id;
    public String rtmpUrl;
    public String roomId;

    public GetWeiboLiveInfoResultData(JSONObject data) {
        super(data);
    }

    @Override
    protected void parseData(JSONObject data) {
        id = data.getString("id");
        rtmpUrl = data.getString("rtmp_url");
        roomId = data.getString("room_id");
    }
}
