/*
 * Holds the state that both share flows keep across the share screens: the chosen target and two
 * flags, one for uploading to the server and one for a daily pick. These start as null and false
 * until set.
 */
package com.melsatra.honor360.service.share;

import com.melsatra.honor360.service.share.target.ShareTarget;

public abstract class ShareManager {

    protected ShareTarget shareTarget;

    protected boolean uploadToServer;

    protected boolean dailySelect;

    public ShareTarget getShareTarget() {
        return shareTarget;
    }

    public void setShareTarget(ShareTarget shareTarget) {
        this.shareTarget = shareTarget;
    }

    public boolean isUploadToServer() {
        return uploadToServer;
    }

    public void setUploadToServer(boolean uploadToServer) {
        this.uploadToServer = uploadToServer;
    }

    public boolean isDailySelect() {
        return dailySelect;
    }

    public void setDailySelect(boolean dailySelect) {
        this.dailySelect = dailySelect;
    }
}
