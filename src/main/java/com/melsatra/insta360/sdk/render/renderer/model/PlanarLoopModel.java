/*
 * Lays three mirrored planes side by side, one width apart, and gives each its own image and video
 * material pair. Each pair shares a vertex shader and feeds the planar fragment shader the model's
 * width, halfWidth, pre and post matrices and a fixed 180-degree turn about Z. The video shader
 * comes from the image source through ShaderUtils.convertFragmentShader.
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

public class PlanarLoopModel extends PlanarRenderModel{
    public PlanarLoopModel(String identifier, float layerWidth) {
        super(identifier, layerWidth);
    }

    @Override
    public void initModel(DataSource source) {
        // Plane centres sit at (i - 1) * width, so with width 4 they are at x = -4, 0 and 4 and
        // meet edge to edge.
        meshes = new org.rajawali3d.Object3D[3];

        for(int i = 0;i < meshes.length;i++){
            meshes[i] = new Plane(width, halfWidth, 100, 50);
            // Scale -1 mirrors each plane horizontally, and each is drawn back-sided.
            meshes[i].setScaleX(-1);
            meshes[i].setBackSided(true);
            meshes[i].setX((i - 1) * width);
            addChildByTag("plane",meshes[i]);
        }
    }

    @Override
    public void initMaterial(final String identifier, final DataSource source) {
        // Array lengths match the three meshes, one material per plane index.
        imageMaterials = new Material[3];
        videoMaterials = new Material[3];
        for(int i = 0; i < 3;i++){
            // Each iteration builds new shader objects and its own rotation, so the three
            // materials hold the same settings in separate instances.
            final org.rajawali3d.math.Matrix4 rotation = new org.rajawali3d.math.Matrix4();
            rotation.rotate(Vector3.Z, 180.0);

            VertexShader vertexShader = new VertexShader(R.raw.simple_vertex_shader);
            String imageSource = org.rajawali3d.util.RawShaderLoader.fetch(R.raw.planar_image_fragment_shader);
            FragmentShader imageFragmentShader = new ShaderMaterial(imageSource) {
                @Override
                public void applyParams() {
                    super.applyParams();
                    // Values come from the model's fields on every call, so later changes to width
                    // or the matrices reach all three planes.
                    setUniform1f("uWidth", width);
                    setUniform1f("uHeight", halfWidth);
                    setUniformMatrix4fv("uRotMat", rotation.getFloatValues());
                    setUniformMatrix4fv("uPreRotation", preMatrix.getFloatValues());
                    setUniformMatrix4fv("uPostRotation", postMatrix.getFloatValues());

                }
            };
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
            vertexShader.setNeedsBuild(false);
            imageFragmentShader.setNeedsBuild(false);
            videoFragmentShader.setNeedsBuild(false);
            Material imageMaterial = new Material(vertexShader, imageFragmentShader);
            imageMaterial.setColorInfluence((float) 0);
            imageMaterials[i] = imageMaterial;

            Material videoMaterial = new Material(vertexShader,videoFragmentShader);
            videoMaterial.setColorInfluence((float) 0);
            videoMaterials[i] = videoMaterial;

        }

    }
}
