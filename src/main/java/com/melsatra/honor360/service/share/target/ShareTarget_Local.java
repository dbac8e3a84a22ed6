/*
 * Declares the local target, which has no package and platform code 0. It accepts all four photo
 * and video kinds but not links.
 */
package com.melsatra.honor360.service.share.target;

import com.melsatra.honor360.R;

public class ShareTarget_Local extends ShareTarget {

    public ShareTarget_Local() {
        super(ID.local, R.string.local_title, R.mipmap.ic_local, null, null, 0);
    }

    @Override
    public boolean isSupportPanoVideo() {
        return true;
    }

    @Override
    public boolean isSupportPanoPhoto() {
        return true;
    }

    @Override
    public boolean isSupportPlainVideo() {
        return true;
    }

    @Override
    public boolean isSupportPlainPhoto() {
        return true;
    }

    /**
     * Always reports installed, so the filters never remove it. It appears only in the all and
     * photo lists.
     */
    @Override
    public boolean isInstalled() {
        return true;
    }

}
