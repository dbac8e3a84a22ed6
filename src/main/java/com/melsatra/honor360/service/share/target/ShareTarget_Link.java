/*
 * Declares the link target, which has no app package, no install tip and platform code 0.
 */
package com.melsatra.honor360.service.share.target;

import com.melsatra.honor360.R;

public class ShareTarget_Link extends ShareTarget {

    public ShareTarget_Link() {
        super(ID.link, R.string.link_title, R.mipmap.ic_link, null, null, 0);
    }

    @Override
    public boolean isSupportLink() {
        return true;
    }

    /**
     * Reports installed unconditionally because there is no package to check, so it always stays
     * in the all and photo lists.
     */
    @Override
    public boolean isInstalled() {
        return true;
    }

    @Override
    public boolean useBallThumb() {
        return true;
    }

}
