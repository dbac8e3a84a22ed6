/*
 * Adds sticker handling to spherical models. It owns a StickerManager bound to this model. Its
 * matrix setters also push each new pre or post matrix into every ISticker directly under the
 * innermost layer and make that sticker recompute its vertices.
 */
package com.melsatra.insta360.sdk.render.renderer.model;

import com.melsatra.insta360.sdk.render.renderer.model.sticker.ISticker;
import com.melsatra.insta360.sdk.render.renderer.model.sticker.StickerManager;

import org.rajawali3d.Object3D;
import org.rajawali3d.math.Matrix4;

public abstract class SphericalRenderModel extends RenderModel {
    /**
     * Created after the RenderModel constructor has built the layers, and returned by
     * getStickerManager in place of the base class's null.
     */
    private StickerManager stickerManager = new StickerManager(this);

    public SphericalRenderModel(String containerName) {
        super(containerName);
    }

    public SphericalRenderModel(String containerName, int layerCount) {
        super(containerName, layerCount);
    }

    @Override
    public void setPreMatrix(Matrix4 preMatrix) {
        super.setPreMatrix(preMatrix);
        // Only direct children of the innermost layer are checked, so stickers nested under a mesh
        // are not updated. When reached through setPreMatrixOnGLThread, this loop runs from the
        // queued task.
        Object3D child = layers.get(layers.size() - 1);
        int len = child.getNumChildren();
        for (int i = 0; i < len; i++) {
            Object3D oo = child.getChildAt(i);
            if (oo instanceof ISticker) {
                ((ISticker) oo).setPreMatrix(preMatrix);
                ((ISticker) oo).updateVertices();
            }
        }
    }

    @Override
    public void setPostMatrix(Matrix4 postMatrix) {
        super.setPostMatrix(postMatrix);
        Object3D child = layers.get(layers.size() - 1);
        int len = child.getNumChildren();
        for (int i = 0; i < len; i++) {
            Object3D oo = child.getChildAt(i);
            if (oo instanceof ISticker) {
                ((ISticker) oo).setPostMatrix(postMatrix);
                ((ISticker) oo).updateVertices();
            }
        }
    }

    @Override
    public StickerManager getStickerManager() {
        return stickerManager;
    }
}
