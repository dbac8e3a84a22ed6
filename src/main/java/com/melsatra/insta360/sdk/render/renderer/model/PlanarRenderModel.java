/*
 * Serves as the base for the planar models: it stores the plane size that subclasses use, creates
 * the camera and owns a StickerManager. Each constructor sets width, halfWidth and the camera in
 * its own way. When the pre or post matrix changes, the matrix is passed on to every sticker among
 * the children of the last layer, which then recomputes its UVs so stickers follow the same
 * transform as the planes.
 */
package com.melsatra.insta360.sdk.render.renderer.model;

import com.melsatra.insta360.sdk.render.renderer.model.sticker.ISticker;
import com.melsatra.insta360.sdk.render.renderer.model.sticker.StickerManager;
import com.melsatra.insta360.sdk.render.util.ImageUtils;

import org.rajawali3d.Object3D;
import org.rajawali3d.math.Matrix4;

/**
 * PlanarRenderModel是平面相关的模型基类
 */
public abstract class PlanarRenderModel extends RenderModel {

    /**
     * In the first constructor halfWidth is half the plane width and width is twice it; in the
     * other two, halfWidth holds the plane half height and width holds the given distance.
     */
    protected float halfWidth = 0f;
    protected float width = 0f;

    private StickerManager stickerManager;

    public PlanarRenderModel(String tag, float halfWidth) {
        super(tag, 1);
        this.halfWidth = halfWidth;
        this.width = halfWidth * 2;
        // The camera is width by halfWidth after truncation to int; halfWidth 2 gives a 4 by 2
        // camera.
        camera = ImageUtils.createCamera(tag, (int) width, (int) halfWidth);

        stickerManager = new StickerManager(this);
    }

    public PlanarRenderModel(String tag, float distance, float planeHalfHeight, double fovLeft, double fovRight, double fovTop, double fovBottom) {
        super(tag, 1);
        this.width = distance;
        this.halfWidth = planeHalfHeight;
        // The last two arguments go in bottom-then-top order.
        camera = ImageUtils.createFovCamera(tag, fovLeft, fovRight, fovBottom, fovTop);

        stickerManager = new StickerManager(this);
    }

    public PlanarRenderModel(String tag, float distance, float planeHalfHeight, int cameraWidth, int cameraHeight) {
        super(tag, 1);
        this.width = distance;
        this.halfWidth = planeHalfHeight;
        camera = ImageUtils.createCamera(tag, cameraWidth, cameraHeight);

        stickerManager = new StickerManager(this);
    }

    @Override
    public void setPostMatrix(Matrix4 postMatrix) {
        super.setPostMatrix(postMatrix);
        // Only direct children of the last entry in layers are searched; stickers nested deeper or
        // in other layers do not receive the matrix.
        Object3D layer = layers.get(layers.size() - 1);
        for (int i = 0, size = layer.getNumChildren(); i < size; i++) {
            Object3D child = layer.getChildAt(i);
            // Each sticker takes the new matrix first and only then updates its UVs, so the UVs
            // are built from the new transform.
            if (child instanceof ISticker) {
                ((ISticker) child).setPostMatrix(postMatrix);
                ((ISticker) child).updateUVs();
            }
        }
    }

    @Override
    public void setPreMatrix(Matrix4 preMatrix) {
        super.setPreMatrix(preMatrix);
        Object3D layer = layers.get(layers.size() - 1);
        for (int i = 0, size = layer.getNumChildren(); i < size; i++) {
            Object3D child = layer.getChildAt(i);
            if (child instanceof ISticker) {
                ((ISticker) child).setPreMatrix(preMatrix);
                ((ISticker) child).updateUVs();
            }
        }
    }

    @Override
    public StickerManager getStickerManager() {
        // The manager is created once in the constructor and lives as long as this model.
        return stickerManager;
    }

}
