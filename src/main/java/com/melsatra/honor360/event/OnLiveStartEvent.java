/*
 * Describes a live session as a platform int, a livePath and optional FbLiveInfo or YtLiveInfo,
 * and round-trips it through JSON. toJson writes platform and livePath plus each non-null info
 * object; the private constructor reads those keys back. save stores that JSON via SettingsPerf
 * and passes this instance to LivePlatformManager, and getLocal rebuilds from the stored JSON or
 * falls back to a default.
 */
package com.melsatra.honor360.event;

import android.content.Context;
import android.text.TextUtils;

import com.melsatra.honor360.app.AirApplication;
import com.melsatra.honor360.live.LivePlatformManager;
import com.melsatra.honor360.log.Logger;
import com.melsatra.honor360.model.fb.FbLiveInfo;
import com.melsatra.honor360.model.yt.YtLiveInfo;
import com.melsatra.honor360.util.SettingsPerf;

import org.json.JSONException;
import org.json.JSONObject;

public class OnLiveStartEvent {

    private int platform;
    private String livePath;
    private FbLiveInfo fbLiveInfo;
    private YtLiveInfo ytLiveInfo;

    /**
     * platform and livePath are required keys and the info objects optional; on a JSONException
     * the fields read before the failing key keep their values, the rest stay 0 or null, and
     * construction still completes.
     */
    private OnLiveStartEvent(String json) {
        try {
            JSONObject jo = new JSONObject(json);
            platform = jo.getInt("platform");
            // Removes every backslash character, so a path stored as a\/b becomes a/b.
            livePath = jo.getString("livePath").replace("\\", "");
            if (jo.has("fbLiveInfo")) {
                fbLiveInfo = new FbLiveInfo(jo.getJSONObject("fbLiveInfo"));
            }
            if (jo.has("ytLiveInfo")) {
                ytLiveInfo = new YtLiveInfo(jo.getJSONObject("ytLiveInfo"));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        Logger.getLogger(getClass()).i("ldh", toJson());
    }

    public OnLiveStartEvent(int platform, String livePath) {
        this.platform = platform;
        this.livePath = livePath;
    }

    /**
     * livePath becomes empty rather than null, so toJson still writes the key the parsing
     * constructor requires.
     */
    public OnLiveStartEvent(int platform, FbLiveInfo fbLiveInfo) {
        this.platform = platform;
        this.livePath = "";
        this.fbLiveInfo = fbLiveInfo;
    }

    public OnLiveStartEvent(int platform, YtLiveInfo ytLiveInfo) {
        this.platform = platform;
        this.livePath = "";
        this.ytLiveInfo = ytLiveInfo;
    }

    public int getPlatform() {
        return platform;
    }

    public void setPlatform(int platform) {
        this.platform = platform;
    }

    public String getLivePath() {
        return livePath;
    }

    public void setLivePath(String livePath) {
        this.livePath = livePath;
    }

    public FbLiveInfo getFbLiveInfo() {
        return fbLiveInfo;
    }

    public void setFbLiveInfo(FbLiveInfo fbLiveInfo) {
        this.fbLiveInfo = fbLiveInfo;
    }

    public YtLiveInfo getYtLiveInfo() {
        return ytLiveInfo;
    }

    public void setYtLiveInfo(YtLiveInfo ytLiveInfo) {
        this.ytLiveInfo = ytLiveInfo;
    }

    /**
     * Stores a JSON snapshot taken now; later setter changes reach the saved string only if save
     * runs again.
     */
    public void save(Context context) {
        SettingsPerf.setLiveInfo(context, this.toJson().toString());
        LivePlatformManager.getInstance().setOnLiveStartEvent(this);
    }

    /**
     * Keys must match those the private constructor reads, or getLocal loses data; a JSONException
     * is printed and the partly filled object returned.
     */
    public JSONObject toJson() {
        JSONObject jo = new JSONObject();
        try {
            jo.put("platform", platform);
            jo.put("livePath", livePath);
            if (fbLiveInfo != null) {
                jo.put("fbLiveInfo", fbLiveInfo.toJson());
            }
            if (ytLiveInfo != null) {
                jo.put("ytLiveInfo", ytLiveInfo.toJson());
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jo;
    }

    public static OnLiveStartEvent getLocal(Context context) {
        String localInfo = SettingsPerf.getLiveInfo(context);
        if (TextUtils.isEmpty(localInfo)) {
            // Default platform when nothing is saved: 1 if Facebook live is hidden, else 0
            if (AirApplication.hideFacebookLive) {
                return new OnLiveStartEvent(1, "");
            } else {
                return new OnLiveStartEvent(0, "");
            }
        } else {
            // A malformed saved string does not throw here; parsing errors are swallowed and a
            // partial instance comes back.
            return new OnLiveStartEvent(localInfo);
        }
    }

}
