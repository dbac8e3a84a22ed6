/*
 * A task queued on a pano renderer that sets the renderer's scene background color from the owning
 * composer's renderIndex. The index is read when the task runs, not when the task is built.
 */
package com.melsatra.insta360.export.compose;

import com.melsatra.insta360.sdk.render.renderer.Insta360PanoRenderer;

class RenderSceneTask implements Runnable {
    final TextureComposer owner;
    final Insta360PanoRenderer renderer;

    RenderSceneTask(TextureComposer owner, Insta360PanoRenderer panoRenderer) {
        this.owner = owner;
        this.renderer = panoRenderer;
    }

    @Override
    public void run() {
        this.renderer.getRenderModelScene().setBackgroundColor(this.owner.renderIndex);
    }
}
