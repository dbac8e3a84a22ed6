/*
 * Declares the target with id wechat, which accepts plain photos, plain videos and links and uses
 * the ball thumbnail. It shares PACKAGE_NAME_WEIXIN with ShareTarget_Moments, so the two always
 * have the same install state.
 */
package com.melsatra.honor360.service.share.target;

import com.melsatra.honor360.R;

public class ShareTarget_Wechat extends ShareTarget {

    public ShareTarget_Wechat() {
        super(ID.wechat, R.string.weixin_title, R.mipmap.wechat, PACKAGE_NAME.PACKAGE_NAME_WEIXIN, INSTALL_TIP.WEIXIN, PLATFORM.SHARE_TO_WEIXIN);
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
