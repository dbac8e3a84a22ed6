/*
 * Lists the extra fields a share screen can show; each one reads its title from a string resource
 * when asked.
 */
package com.melsatra.honor360.service.share;

import com.melsatra.honor360.R;
import com.melsatra.honor360.app.AirApplication;

public enum ShareEditExtra {

    Description(R.string.describe),
    Accessibility(R.string.overt);

    private Integer titleResId;

    ShareEditExtra(Integer titleResId) {
        this.titleResId = titleResId;
    }

    public String getTitle() {
        return AirApplication.getInstance().getString(titleResId);
    }
}
