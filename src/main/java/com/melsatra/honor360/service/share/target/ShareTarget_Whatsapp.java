/*
 * Declares the target with id whatsapp, which accepts plain photos, plain videos and links and
 * uses the ball thumbnail. It appears in all three lists when its package is installed.
 */
package com.melsatra.honor360.service.share.target;

import com.melsatra.honor360.R;

public class ShareTarget_Whatsapp extends ShareTarget {

    public ShareTarget_Whatsapp() {
        super(ID.whatsapp, R.string.whatsapp_title, R.mipmap.whatsapp, PACKAGE_NAME.PACKAGE_NAME_WHATSAPP, INSTALL_TIP.WHATSAPP, PLATFORM.SHARE_TO_WHATSAPP);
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

    @Override
    public boolean useBallThumb() {
        return true;
    }
}
