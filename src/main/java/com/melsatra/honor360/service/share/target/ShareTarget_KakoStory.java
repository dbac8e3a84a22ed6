/*
 * Declares the target with id kakaoStory, which accepts plain photos, plain videos and links, with
 * no pano support. It is listed only while its package is installed.
 */
package com.melsatra.honor360.service.share.target;

import com.melsatra.honor360.R;

public class ShareTarget_KakoStory extends ShareTarget {

    public ShareTarget_KakoStory() {
        super(ID.kakaoStory, R.string.kakaostory_title, R.mipmap.kakaostory, PACKAGE_NAME.PACKAGE_NAME_KAKAOSTORY, INSTALL_TIP.KAKAOSTORY, PLATFORM.SHARE_TO_KAKAOSTORY);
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
