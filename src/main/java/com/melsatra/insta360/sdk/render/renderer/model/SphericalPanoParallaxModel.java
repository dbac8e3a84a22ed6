/*
 * Draws a two-sphere 3D panorama. initModel creates two identical inside-out spheres named
 * sphere.0 and sphere.1. initMaterial gives each sphere its own image and video shader material
 * built from the pano 3D fragment source, and the integer uniform index is the only difference
 * between them. is3DModel reports true for this two-mesh layout.
 */
package com.melsatra.insta360.sdk.render.renderer.model;

import com.melsatra.insta360.arutils.source.DataSource;
import com.melsatra.insta360.sdk.R;
import com.melsatra.insta360.sdk.render.ext3d.material.ShaderMaterial;
import com.melsatra.insta360.sdk.render.util.ShaderUtils;

import org.rajawali3d.primitives.Sphere;
import org.rajawali3d.util.RawShaderLoader;

public class SphericalPanoParallaxModel extends SphericalRenderModel {

    public SphericalPanoParallaxModel(String containerName) {
        super(containerName);
    }

    @Override
    public boolean is3DModel() {
        return true;
    }

    @Override
    public void initModel(DataSource ds) {
        meshes = new org.rajawali3d.Object3D[2];
        meshes[0] = new Sphere(DEFAULT_RADIUS, DEFAULT_SEGMENTS_W, DEFAULT_SEGMENTS_H);
        meshes[0].setScaleX(-1d);
        meshes[0].setTransparent(true);
        // The names must differ because lookups by name search the innermost layer and return a
        // single object.
        addChildByName("sphere.0", meshes[0]);

        meshes[1] = new Sphere(DEFAULT_RADIUS, DEFAULT_SEGMENTS_W, DEFAULT_SEGMENTS_H);
        meshes[1].setScaleX(-1d);
        meshes[1].setTransparent(true);
        addChildByName("sphere.1", meshes[1]);
    }

    @Override
    public void initMaterial(String containerName, DataSource ds) {
        imageMaterials = new org.rajawali3d.materials.Material[2];
        videoMaterials = new org.rajawali3d.materials.Material[2];

        // Each pass builds new shader objects, so mesh i gets materials whose index uniform equals
        // i. updateTexture later assigns imageMaterials[i] or videoMaterials[i] to meshes[i].
        for(int i=0;i<2;i++){
            org.rajawali3d.materials.shaders.VertexShader vertexShader = new org.rajawali3d.materials.shaders.VertexShader(R.raw.simple_vertex_shader);

            String fragmentShader = RawShaderLoader.fetch(R.raw.pano_3d_image_fragment_shader);
            ShaderMaterial imageMaterial = new ShaderMaterial(fragmentShader);
            String videoFragmentShader = ShaderUtils.toVideoShader(fragmentShader);

            ShaderMaterial videoMaterial = new ShaderMaterial(videoFragmentShader);

            vertexShader.setNeedsBuild(false);
            imageMaterial.setNeedsBuild(false);
            videoMaterial.setNeedsBuild(false);
            imageMaterial.setUniform("index", i);
            videoMaterial.setUniform("index", i);

            org.rajawali3d.materials.Material material = new org.rajawali3d.materials.Material(vertexShader, imageMaterial);
            material.setColorInfluence(0.0f);
            imageMaterials[i] = material;
            material = new org.rajawali3d.materials.Material(vertexShader, videoMaterial);
            material.setColorInfluence(0.0f);
            videoMaterials[i] = material;
        }

    }
}
