/*
 * Builds three layers each time the base class asks for them and keeps one mode shown at a time.
 * The single flag decides both which layers are visible and the screen type given to listeners. A
 * change to the flag is handed to the renderer as a task rather than applied at once.
 */
package com.melsatra.insta360.sdk.render.renderer.screen;

import com.melsatra.insta360.sdk.render.renderer.Insta360PanoRenderer;
import com.melsatra.insta360.sdk.render.renderer.layer.RenderLayer;

/**
 * The view for VR: a left and a right half (layers 0 and 1, one per eye), or one whole layer
 * (layer 2) while single. Switching only changes which layers are visible.
 */
public class DoubleScreen extends BaseScreen {

    private boolean single;

    public DoubleScreen(boolean single) {
        this.single = single;
    }

    @Override
    protected void createLayers(String name) {
        // Width is a double, so an odd width splits exactly: 1081 gives two halves of 540.5.
        addLayer(name, "left", 0, 0, width / 2, height);
        addLayer(name, "right", width / 2, 0, width / 2, height);
        addLayer(name, "single", 0, 0, width, height);
        // Every getRenderLayers call makes new layers, so the current mode must be applied to them
        // again here.
        applyVisibility();
    }

    @Override
    public int getScreenType() {
        return single ? TYPE_SINGLE : TYPE_DOUBLE;
    }

    public boolean isSingle() {
        return single;
    }

    public void setSingleOnGLThread(final boolean single, Insta360PanoRenderer renderer) {
        renderer.internalOfferTask(new Runnable() {
            @Override
            public void run() {
                // An unchanged value does nothing, so listeners hear only real switches.
                if (DoubleScreen.this.single != single) {
                    DoubleScreen.this.single = single;
                    applyVisibility();
                    notifyScreenChanged();
                }
            }
        });
    }

    private void applyVisibility() {
        for (int i = 0; i < layers.size(); i++) {
            RenderLayer layer = layers.get(i);
            // When single is true, only index 2 is visible; when false, indices 0 and 1 are
            // visible and 2 is hidden.
            layer.setVisible(single == (i == 2));
        }
    }
}
