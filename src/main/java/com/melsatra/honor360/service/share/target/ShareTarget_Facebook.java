/*
 * Declares the target with id facebook. It accepts plain and pano photos and videos but not links,
 * and it appears in all three lists when its package is installed.
 */
package com.melsatra.honor360.service.share.target;

import com.melsatra.honor360.R;

public class ShareTarget_Facebook extends ShareTarget {

    public ShareTarget_Facebook() {
        super(ID.facebook, R.string.facebook_title, R.mipmap.facebook, PACKAGE_NAME.PACKAGE_NAME_FACEBOOK, INSTALL_TIP.FACEBOOK, PLATFORM.SHARE_TO_FACEBOOK);
    }

    @Override
    public boolean isSupportPanoPhoto() {
        return true;
    }

    @Override
    public boolean isSupportPlainVideo() {
        return true;
    }

    @Override
    public boolean isSupportPanoVideo() {
        return true;
    }

    @Override
    public boolean isSupportPlainPhoto() {
        return true;
    }

}
