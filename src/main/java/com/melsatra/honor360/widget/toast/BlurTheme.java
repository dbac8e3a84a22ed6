/*
 * Toast theme with the connect background color, white text and the shared close selector, applied
 * by InstaToast.showBlur.
 */
package com.melsatra.honor360.widget.toast;

import com.melsatra.honor360.R;

public class BlurTheme extends ToastTheme {

    @Override
    int getBackgroundColor() {
        return getColor(R.color.connect_bg);
    }

    @Override
    int getTextColor() {
        return getColor(R.color.white);
    }

    @Override
    Integer getCloseIconRes() {
        return R.drawable.close_selector;
    }
}
