package com.melsatra.insta360.sdk.render.renderer.menu;

/**
 * Told when a gazed-at menu plane becomes selected, is held long enough to select it again, and
 * when the gaze leaves it.
 */
public interface OnSelectedLinstener {

    void onSelected(MenuPlane plane);

    void onReselected(MenuPlane plane);

    void onUnselected(MenuPlane plane);
}
