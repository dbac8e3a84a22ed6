/*
 * Gives the whole view to one layer and always reports the single screen type.
 */
package com.melsatra.insta360.sdk.render.renderer.screen;

/**
 * One layer over the whole view.
 */
public class SingleScreen extends BaseScreen {

    @Override
    protected void createLayers(String name) {
        addLayer(name, "single", 0, 0, width, height);
    }

    @Override
    public int getScreenType() {
        return TYPE_SINGLE;
    }
}
