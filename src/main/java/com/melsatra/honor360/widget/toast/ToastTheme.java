/*
 * Base for toast color schemes: subclasses supply background color, text color and close icon, and
 * colors resolve through the application's resources.
 */
package com.melsatra.honor360.widget.toast;

import com.melsatra.honor360.app.AirApplication;

public abstract class ToastTheme {
    abstract int getBackgroundColor();

    abstract int getTextColor();

    abstract Integer getCloseIconRes();

    protected int getColor(int colorRes) {
        return AirApplication.getInstance().getResources().getColor(colorRes);
    }
}
