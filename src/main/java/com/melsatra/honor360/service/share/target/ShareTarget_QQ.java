/*
 * Declares the target with id qq, which accepts plain photos, plain videos and links and uses the
 * ball thumbnail. Its install check is the default one against PACKAGE_NAME_QQ.
 */
package com.melsatra.honor360.service.share.target;

import com.melsatra.honor360.R;

public class ShareTarget_QQ extends ShareTarget {

    public ShareTarget_QQ() {
        super(ID.qq, R.string.qq_title, R.mipmap.qq, PACKAGE_NAME.PACKAGE_NAME_QQ, INSTALL_TIP.QQ, PLATFORM.SHARE_TO_QQ);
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
