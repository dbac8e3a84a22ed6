/*
 * Theme that InstaToast.show applies whenever it attaches the toast: default background color,
 * white text, shared close selector.
 */
package com.melsatra.honor360.widget.toast;

import com.melsatra.honor360.R;

public class DefaultTheme extends ToastTheme {
    @Override
    int getBackgroundColor() {
        return getColor(R.color.huawei_blue);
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
