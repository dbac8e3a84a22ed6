/*
 * Renders the stitched image on a single StitchPlane built from the fisheye texture and the
 * current pre and post matrices. Its image and video materials share one DualUvMaterial vertex
 * shader, which is also handed to the plane, and use a dual-UV alpha-blend fragment shader plus
 * its video variant. Matrix changes are forwarded to the plane, which then recomputes its UVs, and
 * updateModel passes each new texture to the plane. initModel must run before initMaterial and
 * updateModel.
 */
package com.melsatra.insta360.sdk.render.renderer.model;

import com.melsatra.insta360.arutils.source.DataSource;
import com.melsatra.insta360.arutils.texture.FishEyeTexture;
import com.melsatra.insta360.sdk.R;
import com.melsatra.insta360.sdk.render.ext3d.shader.DualUvMaterial;
import com.melsatra.insta360.sdk.render.ext3d.geometry.StitchPlane;
import com.melsatra.insta360.sdk.render.util.ShaderUtils;

import org.rajawali3d.materials.shaders.FragmentShader;
import org.rajawali3d.materials.shaders.VertexShader;
import org.rajawali3d.math.Matrix4;
import org.rajawali3d.util.RawShaderLoader;

public class PlanarStitchModel extends PlanarRenderModel {

    /**
     * The same object as meshes[0], kept with its own type so updates need no cast; it is null
     * until initModel runs.
     */
    private StitchPlane plane;

    public PlanarStitchModel(String tag) {
        // Defaults halfWidth to 2.
        this(tag, 2);
    }

    public PlanarStitchModel(String tag, int halfWidth) {
        super(tag, halfWidth);
    }

    @Override
    public void initModel(DataSource source) {
        FishEyeTexture fishEyeTexture = source.getTexture();
        meshes = new StitchPlane[1];
        // The plane gets the texture, halfWidth, a 100 by 50 segment grid and the matrix objects
        // held at this moment.
        plane = new StitchPlane(fishEyeTexture, halfWidth, 100, 50, preMatrix, postMatrix);
        plane.setTransparent(true);
        meshes[0] = plane;

        addChildByTag("plane", meshes[0]);
    }

    @Override
    public void initMaterial(String tag, DataSource source) {
        imageMaterials = new org.rajawali3d.materials.Material[1];
        videoMaterials = new org.rajawali3d.materials.Material[1];

        StitchPlane plane = (StitchPlane) meshes[0];

        Matrix4 rotateMat = new Matrix4();
        rotateMat.rotate(org.rajawali3d.math.vector.Vector3.Y, -90.0);

        //图片拼接着色器
        String fragmentShaderSrc = RawShaderLoader.fetch(R.raw.dual_uv_alpha_blend_fragment_shader);
        FragmentShader imageFragmentShader = new FragmentShader(fragmentShaderSrc);
        VertexShader meshMaterial = new DualUvMaterial();
        // The plane gets the same DualUvMaterial instance that both materials below use as their
        // vertex shader.
        plane.setDualUvMaterial((DualUvMaterial) meshMaterial);

        //视频拼接着色器
        fragmentShaderSrc = ShaderUtils.toVideoShader(fragmentShaderSrc);
        FragmentShader videoFragmentShader = new FragmentShader(fragmentShaderSrc);

        // Rajawali builds this vertex shader itself, while the two fragment shaders are used from
        // their loaded source as is.
        meshMaterial.setNeedsBuild(true);
        imageFragmentShader.setNeedsBuild(false);
        videoFragmentShader.setNeedsBuild(false);

        org.rajawali3d.materials.Material imageMaterial = new org.rajawali3d.materials.Material(meshMaterial, imageFragmentShader);
        // Color influence 0 leaves the base color out, so the output comes from the fragment
        // shader.
        imageMaterial.setColorInfluence(0.0f);
        imageMaterials[0] = imageMaterial;

        org.rajawali3d.materials.Material videoMaterial = new org.rajawali3d.materials.Material(meshMaterial, videoFragmentShader);
        videoMaterial.setColorInfluence(0.0f);
        videoMaterials[0] = videoMaterial;
    }

    @Override
    public void setPreMatrix(Matrix4 preMatrix) {
        super.setPreMatrix(preMatrix);
        // Before initModel only the superclass and its stickers see the new matrix.
        if (plane != null) {
            plane.setPreMatrix(preMatrix);
            // UVs are recomputed after the matrix is set so they reflect the new rotation.
            plane.updateUVs();
        }
    }

    @Override
    public void setPostMatrix(Matrix4 postMatrix) {
        super.setPostMatrix(postMatrix);
        if (plane != null) {
            plane.setPostMatrix(postMatrix);
            plane.updateUVs();
        }
    }

    @Override
    public void updateModel(DataSource source) {
        super.updateModel(source);
        // A non-null source needs initModel to have run, since plane is used without a null check.
        if (source != null) {
            plane.setTexture(source.getTexture());
        }
    }

}
