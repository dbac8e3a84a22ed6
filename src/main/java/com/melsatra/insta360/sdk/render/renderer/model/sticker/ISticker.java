package com.melsatra.insta360.sdk.render.renderer.model.sticker;

import com.melsatra.insta360.sdk.render.renderer.model.RenderModel;

import org.rajawali3d.materials.textures.ATexture;
import org.rajawali3d.math.Matrix4;

/**
 * Contract for stickers overlaid on a render model. initModel takes the model's matrices and
 * builds geometry. initMaterial sets up the shader material.
 */
public interface ISticker {

    // Draws the sticker grids as coloured line strips instead of textured triangles.
    boolean DEBUG = false;

    ATexture getTexture();

    void setPreMatrix(Matrix4 matrix);

    void setPostMatrix(Matrix4 matrix);

    String getName();

    void initModel(RenderModel model);

    void initMaterial();

    void updateVertices();

    void updateUVs();

}
