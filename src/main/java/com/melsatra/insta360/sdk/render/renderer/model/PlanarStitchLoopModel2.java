/*
 * Shows a stitched view on three plain Rajawali Plane meshes and leaves the whole fisheye mapping
 * to the fragment shader, which also gets a lens circle centre and radius. Each plane has an image
 * and a video material whose uniforms are set on each applyParams call from width, halfWidth, the
 * current preMatrix and postMatrix, and values captured in initMaterial. Matrix changes only reach
 * the superclass, and updateModel does nothing, so the lens objects captured at setup stay in use.
 */
package com.melsatra.insta360.sdk.render.renderer.model;

import com.melsatra.insta360.arutils.source.DataSource;
import com.melsatra.insta360.arutils.texture.FishEyeLens;
import com.melsatra.insta360.arutils.texture.FishEyeTexture;
import com.melsatra.insta360.sdk.R;
import com.melsatra.insta360.sdk.render.util.ShaderUtils;

import com.melsatra.insta360.sdk.render.ext3d.material.ShaderMaterial;

import org.rajawali3d.Object3D;
import org.rajawali3d.materials.shaders.VertexShader;
import org.rajawali3d.math.Matrix4;
import org.rajawali3d.primitives.Plane;
import org.rajawali3d.util.RawShaderLoader;

/**
 * PlanarStitchLoopModel2是平面拼接循环模型
 * 着色器使用镜头的圆心和半径
 */
public class PlanarStitchLoopModel2 extends PlanarRenderModel {

    public PlanarStitchLoopModel2(String tag, float halfWidth) {
        super(tag, halfWidth);
    }

    @Override
    public void initModel(DataSource source) {
        // Three Plane meshes of width x halfWidth with 100 x 50 segments, at x = -width, 0 and
        // width; with halfWidth 2, at -4, 0 and 4.
        meshes = new Object3D[3];
        for (int i = 0; i < meshes.length; i++) {
            meshes[i] = new Plane(width, halfWidth, 100, 50);
            meshes[i].setX((i - 1) * width);

            addChildByTag("plane", meshes[i]);
        }
    }

    @Override
    public void initMaterial(String tag, DataSource source) {
        imageMaterials = new org.rajawali3d.materials.Material[3];
        videoMaterials = new org.rajawali3d.materials.Material[3];
        FishEyeTexture fishEyeTexture = source.getTexture();
        for (int i = 0; i < 3; i++) {
            // Lenses are picked by i modulo the lens count: with two lenses planes 0, 1 and 2 use
            // lenses 0, 1 and 0, and with one lens all use lens 0; a texture with no lenses throws
            // ArithmeticException here.
            final FishEyeLens lens = fishEyeTexture.getLens(i % fishEyeTexture.getCount());
            // The blend width comes from lens 0 for every plane and is read once here.
            final float blendAngle = fishEyeTexture.getLens(0).getBlendWidth();

            final Matrix4 rotateMat = new Matrix4();
            rotateMat.rotate(org.rajawali3d.math.vector.Vector3.Y, -90.0);

            VertexShader vertexShader = new VertexShader(R.raw.simple_vertex_shader);
            String fragmentShaderSrc = RawShaderLoader.fetch(R.raw.stitch_plane_image_fragment_shader2);
            // applyParams is called whenever the material is applied, so the uniforms below are
            // set again at draw time.
            org.rajawali3d.materials.shaders.FragmentShader imageFragmentShader = new ShaderMaterial(fragmentShaderSrc) {
                @Override
                public void applyParams() {
                    super.applyParams();
                    // uWidth and uHeight are width and halfWidth, the same sizes initModel gave
                    // each Plane.
                    setUniform1f("uWidth", width);
                    setUniform1f("uHeight", halfWidth);
                    setUniform1f("uBlendAngle", blendAngle);
                    setUniformMatrix4fv("uRotMat", rotateMat.getFloatValues());
                    setUniformMatrix4fv("uPreRotation", preMatrix.getFloatValues());
                    setUniformMatrix4fv("uPostRotation", postMatrix.getFloatValues());

                    // The circle radius and centre come from the captured lens object at each
                    // call, so changes made to that object later still reach the shader.
                    setUniform1f("uCircleRadius", lens.getCenterR());
                    setUniform1f("uCenterX", lens.getCenterX());
                    setUniform1f("uCenterY", lens.getCenterY());
                }
            };
            // The video shader is derived from the image source and receives the same uniforms.
            fragmentShaderSrc = ShaderUtils.toVideoShader(fragmentShaderSrc);
            org.rajawali3d.materials.shaders.FragmentShader videoFragmentShader = new ShaderMaterial(fragmentShaderSrc) {
                @Override
                public void applyParams() {
                    super.applyParams();
                    setUniform1f("uWidth", width);
                    setUniform1f("uHeight", halfWidth);
                    setUniform1f("uBlendAngle", blendAngle);
                    setUniformMatrix4fv("uRotMat", rotateMat.getFloatValues());
                    setUniformMatrix4fv("uPreRotation", preMatrix.getFloatValues());
                    setUniformMatrix4fv("uPostRotation", postMatrix.getFloatValues());

                    setUniform1f("uCircleRadius", lens.getCenterR());
                    setUniform1f("uCenterX", lens.getCenterX());
                    setUniform1f("uCenterY", lens.getCenterY());
                }
            };
            // All three shaders are used from their source as is.
            vertexShader.setNeedsBuild(false);
            imageFragmentShader.setNeedsBuild(false);
            videoFragmentShader.setNeedsBuild(false);

            org.rajawali3d.materials.Material imageMaterial = new org.rajawali3d.materials.Material(vertexShader, imageFragmentShader);
            imageMaterial.setColorInfluence(0.0f);
            imageMaterials[i] = imageMaterial;

            org.rajawali3d.materials.Material videoMaterial = new org.rajawali3d.materials.Material(vertexShader, videoFragmentShader);
            videoMaterial.setColorInfluence(0.0f);
            videoMaterials[i] = videoMaterial;
        }
    }

    @Override
    public void setPreMatrix(Matrix4 preMatrix) {
        // Adds no UV work of its own: these planes keep their built-in UVs, and the shaders read
        // the rotations from the preMatrix and postMatrix fields in applyParams.
        super.setPreMatrix(preMatrix);
    }

    @Override
    public void setPostMatrix(Matrix4 postMatrix) {
        super.setPostMatrix(postMatrix);
    }

    /**
     * Neither calls the superclass nor uses source; the planes and the lens values captured in
     * initMaterial stay as they were set up.
     */
    @Override
    public void updateModel(DataSource source) {

    }

}
