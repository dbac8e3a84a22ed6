/*
 * Declares the target with id youtube, which accepts only video, plain and pano, so isSupportPano
 * is true. Only the all-targets list includes it.
 */
package com.melsatra.honor360.service.share.target;

import com.melsatra.honor360.R;

public class ShareTarget_Youtube extends ShareTarget {

    public ShareTarget_Youtube() {
        super(ID.youtube, R.string.youtube_title, R.mipmap.youtube, PACKAGE_NAME.PACKAGE_NAME_YOUTUBE, INSTALL_TIP.YOUTUBE, PLATFORM.SHARE_TO_YOUTUBE);
    }

    @Override
    public boolean isSupportPlainVideo() {
        return true;
    }

    @Override
    public boolean isSupportPanoVideo() {
        return true;
    }

}
