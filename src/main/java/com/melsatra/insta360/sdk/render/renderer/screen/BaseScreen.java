package com.melsatra.insta360.sdk.render.renderer.screen;

import android.view.MotionEvent;

import com.melsatra.insta360.sdk.render.renderer.Insta360PanoRenderer;
import com.melsatra.insta360.sdk.render.renderer.layer.RenderLayer;

import org.rajawali3d.cameras.Camera;

import java.util.ArrayList;
import java.util.List;

/**
 * How the view is split into render layers. The screen type picks the strategy's settings: 0 the
 * primary (one view), 1 the secondary (split for VR).
 */
public abstract class BaseScreen {

    public static final int TYPE_SINGLE = 0;
    public static final int TYPE_DOUBLE = 1;

    protected double width;
    protected double height;
    protected Insta360PanoRenderer renderer;
    protected final List<RenderLayer> layers = new ArrayList<>();
    private OnScreenChangedListener screenChangedListener;

    public void build(int width, int height) {
        this.width = width;
        this.height = height;
    }

    /**
     * Makes the layers for the size given to build; their order is the render order.
     */
    public List<RenderLayer> getRenderLayers(Insta360PanoRenderer renderer) {
        this.renderer = renderer;
        layers.clear();
        createLayers(renderer.getId());
        return new ArrayList<>(layers);
    }

    protected abstract void createLayers(String name);

    public abstract int getScreenType();

    public void onRenderBefore(int index, RenderLayer layer, Camera camera) {
    }

    public void onRenderAfter(int index, RenderLayer layer, Camera camera) {
    }

    /**
     * Gives a touch to the layers, top one first; true when one took it.
     */
    public boolean onKeyUp(MotionEvent event) {
        for (int i = layers.size() - 1; i >= 0; i--) {
            if (layers.get(i).onKeyUp(event)) {
                return true;
            }
        }
        return false;
    }

    public void setOnScreenChangedListener(OnScreenChangedListener listener) {
        this.screenChangedListener = listener;
    }

    protected void notifyScreenChanged() {
        if (screenChangedListener != null) {
            screenChangedListener.onChanged(getScreenType());
        }
    }

    public void release() {
        layers.clear();
        renderer = null;
        screenChangedListener = null;
    }

    protected RenderLayer addLayer(String name, String title, double x, double y, double layerWidth, double layerHeight) {
        RenderLayer layer = new RenderLayer(name, title, x, y, layerWidth, layerHeight, width, height);
        layers.add(layer);
        return layer;
    }

    public interface OnScreenChangedListener {
        void onChanged(int screenType);
    }
}
