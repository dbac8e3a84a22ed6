/*
 * Declares the target with id weibo, which always accepts links and uses the ball thumbnail. It
 * appears in all three lists when its package is installed.
 */
package com.melsatra.honor360.service.share.target;

import com.melsatra.honor360.R;
import com.melsatra.honor360.app.AirApplication;
import com.melsatra.honor360.util.Utils;

public class ShareTarget_Weibo extends ShareTarget {

    public ShareTarget_Weibo() {
        super(ID.weibo, R.string.weibo_title, R.mipmap.weibo, PACKAGE_NAME.PACKAGE_NAME_SINA, INSTALL_TIP.SINA, PLATFORM.SHARE_TO_SINA);
    }

    @Override
    public boolean isSupportPlainVideo() {
        // Plain video and plain photo support both depend on the PACKAGE_NAME_SINA package being
        // present. The check runs again on each call, unlike the fixed true that other targets
        // return.
        return Utils.isPackageAvailable(AirApplication.getInstance(), PACKAGE_NAME.PACKAGE_NAME_SINA);
    }

    @Override
    public boolean isSupportPlainPhoto() {
        return Utils.isPackageAvailable(AirApplication.getInstance(), PACKAGE_NAME.PACKAGE_NAME_SINA);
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
