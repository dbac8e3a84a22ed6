/*
 * Renders the source onto one transparent Plane, width by halfWidth with 100 by 50 segments, and
 * builds an image material and a video material for it. The two materials share a vertex shader
 * and feed the planar fragment shader the same uniforms: the model's width and halfWidth, its pre
 * and post matrices and a fixed 180-degree turn about Z. The constructors only forward to the
 * parent, and the one-argument form asks for two layers.
 */
package com.melsatra.insta360.sdk.render.renderer.model;

import com.melsatra.insta360.arutils.source.DataSource;
import com.melsatra.insta360.sdk.R;
import com.melsatra.insta360.sdk.render.util.ShaderUtils;

import com.melsatra.insta360.sdk.render.ext3d.material.ShaderMaterial;

import org.rajawali3d.materials.Material;
import org.rajawali3d.materials.shaders.FragmentShader;
import org.rajawali3d.materials.shaders.VertexShader;
import org.rajawali3d.math.vector.Vector3;
import org.rajawali3d.primitives.Plane;

public class PlanarModel extends PlanarRenderModel{
    public PlanarModel(String identifier, int layerCount) {
        super(identifier,layerCount);
    }

    public PlanarModel(String identifier, float width, float height, int atitude, int longitude) {
        super(identifier,width,height,atitude,longitude);
    }

    public PlanarModel(String identifier, float width, float height, double x, double y, double z, double curLayerAlpha) {
        super(identifier,width,height, x, y, z, curLayerAlpha);
    }

    /**
     * Unlike the one-argument DoublePlanarStitchModel constructor, this adds no turn to preMatrix.
     */
    public PlanarModel(String identifier) {
        this(identifier,2);
    }

    @Override
    public void initModel(DataSource source) {
        meshes = new org.rajawali3d.Object3D[1];
        meshes[0] = new Plane(width, halfWidth, 100, 50);
        meshes[0].setTransparent(true);
        addChildByTag("plane",meshes[0]);
    }

    @Override
    public void initMaterial(String identifier, final DataSource source) {
        // One material of each kind, matching the single plane created in initModel.
        imageMaterials = new Material[1];
        videoMaterials = new Material[1];
            final org.rajawali3d.math.Matrix4 rotation = new org.rajawali3d.math.Matrix4();
            rotation.rotate(Vector3.Z, 180.0);

            VertexShader vertexShader = new VertexShader(R.raw.simple_vertex_shader);
            String imageSource = org.rajawali3d.util.RawShaderLoader.fetch(R.raw.planar_image_fragment_shader);
            // applyParams reads width, halfWidth, preMatrix and postMatrix from the model's fields
            // on every call, so later changes reach the shader; only the rotation is fixed.
            FragmentShader imageFragmentShader = new ShaderMaterial(imageSource) {
                @Override
                public void applyParams() {
                    super.applyParams();
                    setUniform1f("uWidth", width);
                    setUniform1f("uHeight", halfWidth);
                    setUniformMatrix4fv("uRotMat", rotation.getFloatValues());
                    setUniformMatrix4fv("uPreRotation", preMatrix.getFloatValues());
                    setUniformMatrix4fv("uPostRotation", postMatrix.getFloatValues());

                }
            };
            // The video variant comes from the same image source through
            // ShaderUtils.convertFragmentShader.
            String videoSource = ShaderUtils.convertFragmentShader(imageSource);
            FragmentShader videoFragmentShader = new ShaderMaterial(videoSource) {
                @Override
                public void applyParams() {
                    super.applyParams();
                    setUniform1f("uWidth", width);
                    setUniform1f("uHeight", halfWidth);
                    setUniformMatrix4fv("uRotMat", rotation.getFloatValues());
                    setUniformMatrix4fv("uPreRotation", preMatrix.getFloatValues());
                    setUniformMatrix4fv("uPostRotation", postMatrix.getFloatValues());
                }
            };
            // setNeedsBuild(false) keeps Rajawali from generating shader code, so these sources
            // are used as written. Colour influence 0 leaves only texture colour.
            vertexShader.setNeedsBuild(false);
            imageFragmentShader.setNeedsBuild(false);
            videoFragmentShader.setNeedsBuild(false);
            Material imageMaterial = new Material(vertexShader, imageFragmentShader);
            imageMaterial.setColorInfluence((float) 0);
            imageMaterials[0] = imageMaterial;

            Material videoMaterial = new Material(vertexShader,videoFragmentShader);
            videoMaterial.setColorInfluence((float) 0);
            videoMaterials[0] = videoMaterial;
    }
}
