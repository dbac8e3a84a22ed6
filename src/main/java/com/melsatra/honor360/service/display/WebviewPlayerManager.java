/*
 * Lazily created single holder for the UserShare that the web view player works with; it is null
 * until set.
 */
package com.melsatra.honor360.service.display;

import com.melsatra.honor360.model.UserShare;

public class WebviewPlayerManager {

    private static WebviewPlayerManager instance;

    private UserShare userShare;

    public static WebviewPlayerManager getInstance() {
        if (instance == null) {
            instance = new WebviewPlayerManager();
        }
        return instance;
    }

    public UserShare getUserShare() {
        return userShare;
    }

    public void setUserShare(UserShare userShare) {
        this.userShare = userShare;
    }
}
