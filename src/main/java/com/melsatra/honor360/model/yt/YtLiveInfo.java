/*
 * Keeps the account and current broadcast details of a live stream and converts them to and from
 * an org.json object. toJson writes the same eight keys that the JSON constructor reads, so a
 * saved object can be read back into the same fields. reset clears only the broadcast part and
 * leaves the account name and type in place. Every string field starts as an empty string and both
 * times start at zero, so getters return those values until something is set.
 */
package com.melsatra.honor360.model.yt;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 存储直播时的一些信息.
 */

public class YtLiveInfo {
    private String accountName = ""; // 账号信息
    private String title = ""; // 直播标题
    private String accountType = "";

    private String broadcastId = ""; // 直播id
    private long startTime = 0;
    private long endTime = 0;
    private String streamId = "";
    private String rtmpUrl = "";

    /**
     * Stores the account first and then calls reset so the broadcast fields start empty. Here they
     * already hold their defaults, so the call only repeats them.
     */
    public YtLiveInfo(String accountName, String accountType) {
        this.accountName = accountName;
        this.accountType = accountType;
        reset();
    }

    /**
     * Each key is copied only when present, so absent keys keep their field defaults. A
     * JSONException, such as a non-numeric startTime, ends the copying at that key. Fields read
     * before it keep their values, the rest stay at their defaults, and the exception is only
     * printed, not rethrown.
     */
    public YtLiveInfo(JSONObject ytLiveInfoJson) {
        try {
            if (ytLiveInfoJson.has("accountName")) {
                this.accountName = ytLiveInfoJson.getString("accountName");
            }

            if (ytLiveInfoJson.has("accountType")) {
                this.accountType = ytLiveInfoJson.getString("accountType");
            }

            if (ytLiveInfoJson.has("title")) {
                this.title = ytLiveInfoJson.getString("title");
            }

            if (ytLiveInfoJson.has("broadcastId")) {
                this.broadcastId = ytLiveInfoJson.getString("broadcastId");
            }

            if (ytLiveInfoJson.has("startTime")) {
                this.startTime = ytLiveInfoJson.getLong("startTime");
            }

            if (ytLiveInfoJson.has("endTime")) {
                this.endTime = ytLiveInfoJson.getLong("endTime");
            }

            if (ytLiveInfoJson.has("rtmpUrl")) {
                this.rtmpUrl = ytLiveInfoJson.getString("rtmpUrl");
            }

            if (ytLiveInfoJson.has("streamId")) {
                this.streamId = ytLiveInfoJson.getString("streamId");
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Clears the title, broadcast id, start and end times, stream id and RTMP URL, but not
     * accountName or accountType.
     */
    public void reset() {
        title = "";
        broadcastId = "";
        startTime = 0;
        endTime = 0;
        streamId = "";
        rtmpUrl = "";
    }

    // 转化为json格式数据
    public JSONObject toJson() {
        // The try covers the whole object rather than each key. If one put fails, the keys after
        // it are left unwritten, and the partly built object is still returned.
        JSONObject ytLiveInfoJson = new JSONObject();
        try {
            ytLiveInfoJson.put("accountName", accountName);
            ytLiveInfoJson.put("accountType", accountType);
            ytLiveInfoJson.put("title", title);
            ytLiveInfoJson.put("broadcastId", broadcastId);
            ytLiveInfoJson.put("startTime", startTime);
            ytLiveInfoJson.put("endTime", endTime);
            ytLiveInfoJson.put("rtmpUrl", rtmpUrl);
            ytLiveInfoJson.put("streamId", streamId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return ytLiveInfoJson;
    }

    public String getAccountName() {
        return accountName;
    }

    public void setAccountName(String accountName) {
        this.accountName = accountName;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getAccountType() {
        return accountType;
    }

    public void setAccountType(String accountType) {
        this.accountType = accountType;
    }

    public void setBroadcastId(String broadcastId) {
        this.broadcastId = broadcastId;
    }

    public String getBroadcastId() {
        return broadcastId;
    }

    public void setRtmpUrl(String rtmpUrl) {
        this.rtmpUrl = rtmpUrl;
    }

    public String getRtmpUrl() {
        return rtmpUrl;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }

    public long getStartTime() {
        return this.startTime;
    }

    public long getEndTime() {
        return this.endTime;
    }

    public String getStreamId() {
        return streamId;
    }

    public void setStreamId(String streamId) {
        this.streamId = streamId;
    }
}
