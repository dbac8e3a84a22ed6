/*
 * Describes where and under what title a live broadcast is shared: a page, a group or a privacy
 * setting, plus a user id and a display label for the target. It round-trips through JSON: toJson
 * writes title, userId and whichever of page, group, privacy and shareTo are non-null, and the
 * JSONObject constructor reads the same keys back. liveId is neither written nor read, so it does
 * not survive a round trip.
 */
package com.melsatra.honor360.model.fb;

import com.melsatra.honor360.R;
import com.melsatra.honor360.app.AirApplication;
import com.melsatra.honor360.log.Logger;

import org.json.JSONException;
import org.json.JSONObject;

public class FbLiveInfo {
    private String   title;
    private Page     page;
    private Group    group;
    private String   privacy;
    private String   userId;
    private String   shareTo;
    private String   liveId;

    /**
     * Only title is required and it is read first, so a missing title throws JSONException, which
     * is caught and printed, leaving every field null. The other keys are read only when present.
     */
    public FbLiveInfo(JSONObject fbLiveInfo) {
        try {
            this.title = fbLiveInfo.getString("title");
            if(fbLiveInfo.has("userId")){
                Logger.getLogger(getClass()).i("ldh","saveUserId");
                this.userId = fbLiveInfo.getString("userId");
            }
            if(fbLiveInfo.has("page")){
                Logger.getLogger(getClass()).i("ldh","savePage");
                this.page = new Page(fbLiveInfo.getJSONObject("page"));
            }
            if(fbLiveInfo.has("group")){
                Logger.getLogger(getClass()).i("ldh","saveGroup");
                this.group = new Group(fbLiveInfo.getJSONObject("group"));
            }
            if(fbLiveInfo.has("privacy")){
                Logger.getLogger(getClass()).i("ldh","savePrivacy");
                this.privacy = fbLiveInfo.getString("privacy");
            }
            if(fbLiveInfo.has("shareTo")){
                Logger.getLogger(getClass()).i("ldh","saveShareTo");
                this.shareTo = fbLiveInfo.getString("shareTo");
            }
        }catch(JSONException e){
            e.printStackTrace();
        }

    }

    /**
     * userId is copied from the page once, so a later page.setUserId does not change it. shareTo
     * is a localized label from app resources, which requires AirApplication to be initialized.
     */
    public FbLiveInfo(String title, Page page){
        this.title = title;
        this.page = page;
        this.userId = page.getUserId();
        this.shareTo = AirApplication.getInstance().getString(R.string.share_to_pages);
    }

    public FbLiveInfo(String title, Group group){
        this.title = title;
        this.group = group;
        this.userId = group.getUserId();
        this.shareTo = AirApplication.getInstance().getString(R.string.share_to_groups);
    }

    /**
     * Timeline form: no page or group, and userId stays null unless set later.
     */
    public FbLiveInfo(String title, String privacy){
        this.title = title;
        this.privacy = privacy;
        this.shareTo = AirApplication.getInstance().getString(R.string.share_to_timeline);
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public Page getPage() {
        return page;
    }

    public void setPage(Page page) {
        this.page = page;
    }

    public Group getGroup() {
        return group;
    }

    public void setGroup(Group group) {
        this.group = group;
    }

    public String getPrivacy() {
        return privacy;
    }

    public void setPrivacy(String privacy) {
        this.privacy = privacy;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getLiveId() {
        return liveId;
    }

    public void setLiveId(String liveId) {
        this.liveId = liveId;
    }

    public JSONObject toJson(){
        JSONObject fbLiveInfo = new JSONObject();
        try {
            fbLiveInfo.put("title",title);
            if(page != null){
                fbLiveInfo.put("page",this.page.toJson());
            }
            if(group != null){
                fbLiveInfo.put("group",this.group.toJson());
            }
            if(privacy != null){
                fbLiveInfo.put("privacy",privacy);
            }
            if(shareTo != null){
                fbLiveInfo.put("shareTo",shareTo);
            }
            // userId is put unconditionally; with a null value org.json removes the key rather
            // than storing null, so the reading constructor then skips it.
            fbLiveInfo.put("userId",userId);
        }catch (JSONException e){
            e.printStackTrace();
        }
        return fbLiveInfo;
    }

    public String getShareTo() {
        return shareTo;
    }

    public void setShareTo(String shareTo) {
        this.shareTo = shareTo;
    }
}
