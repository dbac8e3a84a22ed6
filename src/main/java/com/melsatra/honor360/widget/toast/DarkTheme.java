/*
 * Toast theme with the black_f20 background, white text and the shared close selector, applied by
 * InstaToast.showDark.
 */
package com.melsatra.honor360.widget.toast;

import com.melsatra.honor360.R;

public class DarkTheme extends ToastTheme {
    @Override
    int getBackgroundColor() {
        return getColor(R.color.black_f20);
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
