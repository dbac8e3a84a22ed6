/*
 * Declares the target with id instagram, which accepts only plain photos and plain videos. It is
 * in the all and photo lists but not the album list.
 */
package com.melsatra.honor360.service.share.target;

import com.melsatra.honor360.R;

public class ShareTarget_Instagram extends ShareTarget {

    public ShareTarget_Instagram() {
        super(ID.instagram, R.string.instagram_title, R.mipmap.ic_ins, PACKAGE_NAME.PACKAGE_NAME_INSTAGRAM, INSTALL_TIP.INSTAGRAM, PLATFORM.SHARE_TO_INSTAGRAM);
    }

    @Override
    public boolean isSupportPlainVideo() {
        return true;
    }

    @Override
    public boolean isSupportPlainPhoto() {
        return true;
    }

}
