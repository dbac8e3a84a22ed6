/*
 * Declares the target with id line, which accepts plain photos and links but no video, and
 * requests the ball thumbnail. It appears in all three lists when its package is installed.
 */
package com.melsatra.honor360.service.share.target;

import com.melsatra.honor360.R;

public class ShareTarget_Line extends ShareTarget {

    public ShareTarget_Line() {
        super(ID.line, R.string.line_title, R.mipmap.line, PACKAGE_NAME.PACKAGE_NAME_LINE, INSTALL_TIP.LINE, PLATFORM.SHARE_TO_LINE);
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
