package com.melsatra.insta360.sdk.render.renderer.screen;

import com.melsatra.insta360.sdk.render.renderer.layer.RenderLayer;
import com.melsatra.insta360.sdk.render.renderer.model.RenderModel;

import org.rajawali3d.cameras.Camera;

/**
 * The whole view (layer 0) plus a thumbnail strip that the caller lays out. The main layer shows
 * the main model, the thumbnail the other one, each through its own camera.
 */
public class ThumbnailScreen extends BaseScreen {

    private OnCustomLayersCallback customLayersCallback;
    private RenderModel mainModel;
    private RenderModel thumbnailModel;

    @Override
    protected void createLayers(String name) {
        addLayer(name, "main", 0, 0, width, height);
        if (customLayersCallback != null) {
            RenderLayer thumbnail = customLayersCallback.createRenderLayers("thumbnail", width, height);
            if (thumbnail != null) {
                layers.add(thumbnail);
            }
        }
    }

    @Override
    public int getScreenType() {
        return TYPE_SINGLE;
    }

    public void setOnCustomLayersCallback(OnCustomLayersCallback callback) {
        this.customLayersCallback = callback;
    }

    public void setHolders(RenderModel mainModel, RenderModel thumbnailModel) {
        this.mainModel = mainModel;
        this.thumbnailModel = thumbnailModel;
    }

    @Override
    public void onRenderBefore(int index, RenderLayer layer, Camera camera) {
        if (mainModel == null || thumbnailModel == null || renderer == null) {
            return;
        }
        boolean thumbnail = index > 0;
        mainModel.setVisible(!thumbnail);
        thumbnailModel.setVisible(thumbnail);
        if (thumbnail) {
            renderer.getRenderModelScene().switchCamera(thumbnailModel.getCamera());
        }
    }

    @Override
    public void release() {
        super.release();
        mainModel = null;
        thumbnailModel = null;
        customLayersCallback = null;
    }

    public interface OnCustomLayersCallback {
        /**
         * Returns the layer for the type, or null for none.
         */
        RenderLayer createRenderLayers(String layerType, double width, double height);
    }
}
