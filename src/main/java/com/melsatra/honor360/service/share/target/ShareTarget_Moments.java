/*
 * Declares the target with id moments, which accepts plain photos and links and uses the ball
 * thumbnail. It checks PACKAGE_NAME_WEIXIN, the same package as ShareTarget_Wechat, so both pass
 * or fail the install filter together.
 */
package com.melsatra.honor360.service.share.target;

import com.melsatra.honor360.R;

public class ShareTarget_Moments extends ShareTarget {

    public ShareTarget_Moments() {
        super(ID.moments, R.string.circle_title, R.mipmap.moments, PACKAGE_NAME.PACKAGE_NAME_WEIXIN, INSTALL_TIP.WEIXIN, PLATFORM.SHARE_TO_CIRCLE);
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
