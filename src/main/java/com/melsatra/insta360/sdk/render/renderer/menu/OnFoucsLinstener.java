package com.melsatra.insta360.sdk.render.renderer.menu;

/**
 * Told when the gaze reaches a menu plane and when it leaves before selecting it.
 */
public interface OnFoucsLinstener {

    void onFoucs(MenuPlane plane);

    void onLostFoucs(MenuPlane plane);
}
