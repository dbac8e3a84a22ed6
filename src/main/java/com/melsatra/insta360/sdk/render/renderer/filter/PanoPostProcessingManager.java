package com.melsatra.insta360.sdk.render.renderer.filter;

import org.rajawali3d.postprocessing.IPass;
import org.rajawali3d.postprocessing.IPostProcessingComponent;
import org.rajawali3d.postprocessing.PostProcessingManager;
import org.rajawali3d.renderer.Renderer;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * A renderer's post-processing chain. Passes may be added before GL starts: the served
 * PostProcessingManager builds GL materials, so init makes it on the GL thread. The last pass
 * draws into the target framebuffer (0 is the screen).
 */
public class PanoPostProcessingManager {

    private final List<IPostProcessingComponent> components = new CopyOnWriteArrayList<>();
    private PostProcessingManager manager;

    public void init(Renderer renderer, int width, int height) {
        manager = new PostProcessingManager(renderer, width, height);
        for (IPostProcessingComponent component : components) {
            manager.addPass((IPass) component);
        }
    }

    public void addPass(IPass pass) {
        components.add(pass);
        if (manager != null) {
            manager.addPass(pass);
        }
    }

    public void removePass(IPass pass) {
        components.remove(pass);
        if (manager != null) {
            manager.removePass(pass);
        }
    }

    public List<IPostProcessingComponent> getComponents() {
        return components;
    }

    public void setTargetFb(int targetFb) {
        // The served passes know no framebuffer but the screen, so only a filter adapter draws
        // into another one.
        for (int i = 0; i < components.size(); i++) {
            IPostProcessingComponent component = components.get(i);
            boolean last = i == components.size() - 1;
            ((IPass) component).setRenderToScreen(last);
            if (last && component instanceof RajawaliFilterAdapter) {
                ((RajawaliFilterAdapter) component).mTargetFb = targetFb;
            }
        }
    }

    public void setSize(int width, int height) {
        if (manager != null) {
            manager.setSize(width, height);
        }
    }

    public void render(long ellapsedTime, double deltaTime) {
        if (manager != null) {
            manager.render(ellapsedTime, deltaTime);
        }
    }
}
