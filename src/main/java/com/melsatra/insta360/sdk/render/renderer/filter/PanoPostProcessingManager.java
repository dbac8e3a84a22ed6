package com.melsatra.insta360.sdk.render.renderer.filter;

import org.rajawali3d.postprocessing.IPass;
import org.rajawali3d.postprocessing.IPostProcessingComponent;
import org.rajawali3d.postprocessing.PostProcessingManager;
import org.rajawali3d.renderer.Renderer;

import java.util.List;

/**
 * The served PostProcessingManager plus what the renderers and the exports ask of it: the list of
 * components, and the framebuffer that the last one draws into (0 is the screen).
 */
public class PanoPostProcessingManager extends PostProcessingManager {

    public PanoPostProcessingManager(Renderer renderer) {
        super(renderer);
    }

    public List<IPostProcessingComponent> getComponents() {
        return mComponents;
    }

    public void setTargetFb(int targetFb) {
        // Only the last pass leaves the chain; the served passes know no framebuffer but the
        // screen, so only a filter adapter draws into another one.
        for (int i = 0; i < mComponents.size(); i++) {
            IPostProcessingComponent component = mComponents.get(i);
            boolean last = i == mComponents.size() - 1;
            if (component instanceof IPass) {
                ((IPass) component).setRenderToScreen(last);
            }
            if (last && component instanceof RajawaliFilterAdapter) {
                ((RajawaliFilterAdapter) component).mTargetFb = targetFb;
            }
        }
    }
}
