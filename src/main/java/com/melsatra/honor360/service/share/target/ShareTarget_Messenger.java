/*
 * Declares the target with id messenger, which accepts plain photos, plain videos and links but no
 * pano content. It is listed in all three lists when its package is installed.
 */
package com.melsatra.honor360.service.share.target;

import com.melsatra.honor360.R;

public class ShareTarget_Messenger extends ShareTarget {

    public ShareTarget_Messenger() {
        super(ID.messenger, R.string.messenger_title, R.mipmap.messenger, PACKAGE_NAME.PACKAGE_NAME_MESSENGER, INSTALL_TIP.MESSENGER, PLATFORM.SHARE_TO_MESSENGER);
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
