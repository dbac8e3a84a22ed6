/*
 * Declares the target with id twitter, which accepts plain photos, plain videos and links, with no
 * pano support and no ball thumbnail. It appears in all three lists when installed.
 */
package com.melsatra.honor360.service.share.target;

import com.melsatra.honor360.R;

public class ShareTarget_Twitter extends ShareTarget {

    public ShareTarget_Twitter() {
        super(ID.twitter, R.string.twitter_title, R.mipmap.twitter, PACKAGE_NAME.PACKAGE_NAME_TWITTER, INSTALL_TIP.TWITTER, PLATFORM.SHARE_TO_TWITTER);
    }

    @Override
    public boolean isSupportPlainVideo() {
        return true;
    }

    @Override
    public boolean isSupportPlainPhoto() {
        return true;
    }


    @Override
    public boolean isSupportLink() {
        return true;
    }

}
