/*
 * Declares the target with id qzone, whose abilities depend on which of two packages are present:
 * PACKAGE_NAME_QQ or PACKAGE_NAME_QZONE.
 */
package com.melsatra.honor360.service.share.target;

import com.melsatra.honor360.R;
import com.melsatra.honor360.app.AirApplication;
import com.melsatra.honor360.util.Utils;

public class ShareTarget_QZone extends ShareTarget {

    public ShareTarget_QZone() {
        super(ID.qzone, R.string.qzone_title, R.mipmap.qzone, PACKAGE_NAME.PACKAGE_NAME_QQ, INSTALL_TIP.QQ, PLATFORM.SHARE_TO_QZONE);
    }

    @Override
    public boolean isSupportPlainVideo() {
        // Plain video is offered only when the PACKAGE_NAME_QZONE package is present.
        return Utils.isPackageAvailable(AirApplication.getInstance(), PACKAGE_NAME.PACKAGE_NAME_QZONE);
    }

    @Override
    public boolean isSupportPlainPhoto() {
        return true;
    }

    @Override
    public boolean isSupportLink() {
        // Links require the PACKAGE_NAME_QQ package; when this returns false, forShareAlbum drops
        // this target.
        return Utils.isPackageAvailable(AirApplication.getInstance(), PACKAGE_NAME.PACKAGE_NAME_QQ);
    }

    @Override
    public boolean isInstalled() {
        // Counts as installed if either package is present. For example, with only the QZONE
        // package installed, it appears in the all and photo lists but not the album list.
        return Utils.isPackageAvailable(AirApplication.getInstance(), PACKAGE_NAME.PACKAGE_NAME_QQ)
                || Utils.isPackageAvailable(AirApplication.getInstance(), PACKAGE_NAME.PACKAGE_NAME_QZONE);
    }

    @Override
    public boolean useBallThumb() {
        return true;
    }
}
