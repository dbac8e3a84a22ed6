/*
 * Renders a stitched fisheye texture on one flat mesh. initModel builds a single StitchLoopPlane
 * from the data source's texture and the model's pre and post matrices. initMaterial pairs that
 * plane with image and video shader materials whose uniforms come from the plane and the first
 * lens. updateModel refreshes the plane's lens data on every call, after the base one-time build.
 */
package com.melsatra.insta360.sdk.render.renderer.model;

import com.melsatra.insta360.arutils.source.DataSource;
import com.melsatra.insta360.arutils.texture.FishEyeTexture;
import com.melsatra.insta360.arutils.utils.ArLog;
import com.melsatra.insta360.sdk.R;
import com.melsatra.insta360.sdk.render.ext3d.geometry.StitchLoopPlane;
import com.melsatra.insta360.sdk.render.ext3d.material.ShaderMaterial;
import com.melsatra.insta360.sdk.render.util.ShaderUtils;

import org.rajawali3d.util.RawShaderLoader;

public class SinglePlanarStitchModel extends PlanarRenderModel {

    public SinglePlanarStitchModel(String tag, int layerCount) {
        super(tag, layerCount);
    }

    /**
     * Uses two nested layers instead of the default three.
     */
    public SinglePlanarStitchModel(String containerName) {
        this(containerName, 2);
    }


    @Override
    public void initModel(DataSource ds) {
        FishEyeTexture mTexture = ds.getTexture();
        // halfWidth comes from PlanarRenderModel; the plane is registered as "plane" in the
        // innermost layer.
        meshes = new StitchLoopPlane[1];
        StitchLoopPlane plane = new StitchLoopPlane(mTexture, halfWidth, DEFAULT_SEGMENTS_W, DEFAULT_SEGMENTS_H, preMatrix, postMatrix);
        ArLog.log("PlanarStitchModel", "plane:" + plane.getWidth() + ";" + plane.getHeight());
        plane.setTransparent(true);
        meshes[0] = plane;
        addChildByTag("plane", meshes[0]);
    }

    @Override
    public void initMaterial(String containerName, DataSource ds) {
        FishEyeTexture mTexture = ds.getTexture();
        imageMaterials = new org.rajawali3d.materials.Material[1];
        videoMaterials = new org.rajawali3d.materials.Material[1];

        // One vertex shader is shared by both materials. setNeedsBuild(false) tells the library to
        // use the loaded shader code as it is instead of generating shader code.
        org.rajawali3d.materials.shaders.VertexShader vertexShader = new org.rajawali3d.materials.shaders.VertexShader(R.raw.simple_vertex_shader);

        String fragmentShader = RawShaderLoader.fetch(R.raw.stitch_single_plane_image_fragment_shader);
        ShaderMaterial imageMaterial = new ShaderMaterial(fragmentShader);
        String videoFragmentShader = ShaderUtils.toVideoShader(fragmentShader);

        ShaderMaterial videoMaterial = new ShaderMaterial(videoFragmentShader);

        vertexShader.setNeedsBuild(false);
        imageMaterial.setNeedsBuild(false);
        videoMaterial.setNeedsBuild(false);
        // Reads the plane built by initModel, so it must run after it. Both materials get the same
        // width and blend angle, so image and video textures are stitched alike.
        imageMaterial.setUniform("uWidth", ((StitchLoopPlane) meshes[0]).getWidth());
        imageMaterial.setUniform("uBlendAngle", mTexture.getLens(0).getBlendWidth());
        videoMaterial.setUniform("uWidth", ((StitchLoopPlane) meshes[0]).getWidth());
        videoMaterial.setUniform("uBlendAngle", mTexture.getLens(0).getBlendWidth());
        org.rajawali3d.materials.Material material = new org.rajawali3d.materials.Material(vertexShader, imageMaterial);
        material.setColorInfluence(0.0f);
        imageMaterials[0] = material;
        material = new org.rajawali3d.materials.Material(vertexShader, videoMaterial);
        material.setColorInfluence(0.0f);
        videoMaterials[0] = material;
    }

    @Override
    public void updateModel(DataSource ds) {
        // The lens refresh sits outside the built check and runs on every call; a null data source
        // skips only the refresh.
        super.updateModel(ds);
        if(ds!=null){
            ((StitchLoopPlane) meshes[0]).updateLens(ds.getTexture());
        }
    }
}
