package com.melsatra.honor360.util;

import android.view.View;

public class UIKit {

    /**
     * Hidden views are GONE, so they give up their space.
     */
    public static void setVisible(View view, boolean visible) {
        view.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    /**
     * Hidden views are INVISIBLE, so the layout keeps their space.
     */
    public static void setVisibleOrInvisible(View view, boolean visible) {
        view.setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
    }

    public static boolean isVisible(View view) {
        return view.getVisibility() == View.VISIBLE;
    }

    public static void toggleVisible(View view) {
        setVisible(view, !isVisible(view));
    }

    public static void setEnable(View view, boolean enable) {
        view.setEnabled(enable);
    }

}
