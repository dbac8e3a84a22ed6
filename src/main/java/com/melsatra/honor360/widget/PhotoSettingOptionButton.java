/*
 * A TextView that shows a centred icon above its label, both set together by setUI.
 */
package com.melsatra.honor360.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.TextView;

/**
 * Player option button: an icon above its label.
 */
public class PhotoSettingOptionButton extends TextView {

    public PhotoSettingOptionButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER);
    }

    public void setUI(int iconRes, int textRes) {
        // Zeros leave the left, right and bottom slots empty; the icon goes in the top slot at its
        // own size.
        setCompoundDrawablesWithIntrinsicBounds(0, iconRes, 0, 0);
        // textRes is a string resource id, not the text itself.
        setText(textRes);
    }
}
