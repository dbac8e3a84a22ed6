package com.melsatra.insta360.sdk.render.controller;

import com.melsatra.insta360.sdk.render.renderer.Insta360PanoRenderer;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The renderer's controllers by tag. Messages (1 touch, 2 a frame with its gyro) go to every one.
 */
public class ControllerManager {

    private Insta360PanoRenderer renderer;
    private final Map<String, IPanoController> controllers = new ConcurrentHashMap<>();
    // Pauses dispatching (e.g. during a strategy animation) without touching each controller's
    // own enabled state.
    private boolean enabled = true;

    public ControllerManager(Insta360PanoRenderer renderer) {
        this.renderer = renderer;
    }

    public void addController(String tag, IPanoController controller) {
        // The gesture controller reads the screen and strategy through the renderer.
        if (controller instanceof GestureController) {
            ((GestureController) controller).setRenderer(renderer);
        }
        controllers.put(tag, controller);
    }

    public IPanoController getControllerByTag(String tag) {
        return controllers.get(tag);
    }

    public void dispatchMessage(int notifyFlags, Object... args) {
        if (!enabled) {
            return;
        }
        for (IPanoController controller : controllers.values()) {
            controller.onUpdate(notifyFlags, args);
        }
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public void release() {
        for (IPanoController controller : controllers.values()) {
            controller.destroy();
        }
        controllers.clear();
        renderer = null;
    }
}
