/*
 * Declares the target with id kakaoTalk. It accepts plain photos, plain videos and links and
 * requests the ball thumbnail through useBallThumb. It appears in every list when its package is
 * installed.
 */
package com.melsatra.honor360.service.share.target;

import com.melsatra.honor360.R;

public class ShareTarget_KakoTalk extends ShareTarget {

    public ShareTarget_KakoTalk() {
        super(ID.kakaoTalk, R.string.kakaotalk_title, R.mipmap.kakaotalk, PACKAGE_NAME.PACKAGE_NAME_KAKAOTALK, INSTALL_TIP.KAKAOTALK, PLATFORM.SHARE_TO_KAKAOTALK);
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
