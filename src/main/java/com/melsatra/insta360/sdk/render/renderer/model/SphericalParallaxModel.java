/*
 * Has the same two-sphere 3D layout as the pano variant but uses the plain 3D fragment shader.
 * initModel creates two mirrored, transparent spheres named sphere.0 and sphere.1. initMaterial
 * builds a separate image and video material pair for each one, marked with index 0 or 1.
 * is3DModel returns true.
 */
package com.melsatra.insta360.sdk.render.renderer.model;

import com.melsatra.insta360.arutils.source.DataSource;
import com.melsatra.insta360.sdk.R;
import com.melsatra.insta360.sdk.render.ext3d.material.ShaderMaterial;
import com.melsatra.insta360.sdk.render.util.ShaderUtils;

import org.rajawali3d.primitives.Sphere;
import org.rajawali3d.util.RawShaderLoader;

public class SphericalParallaxModel extends SphericalRenderModel {

    public SphericalParallaxModel(String containerName) {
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
        addChildByName("sphere.0", meshes[0]);

        // The second sphere is built exactly like the first; only its name and later its material
        // index set it apart.
        meshes[1] = new Sphere(DEFAULT_RADIUS, DEFAULT_SEGMENTS_W, DEFAULT_SEGMENTS_H);
        meshes[1].setScaleX(-1d);
        meshes[1].setTransparent(true);
        addChildByName("sphere.1", meshes[1]);
    }

    @Override
    public void initMaterial(String containerName, DataSource ds) {
        imageMaterials = new org.rajawali3d.materials.Material[2];
        videoMaterials = new org.rajawali3d.materials.Material[2];

        for(int i=0;i<2;i++){
            org.rajawali3d.materials.shaders.VertexShader vertexShader = new org.rajawali3d.materials.shaders.VertexShader(R.raw.simple_vertex_shader);

            // Loaded inside the loop, so each mesh gets its own shader objects, and the index
            // uniform (0 or 1) is the only per-mesh value.
            String fragmentShader = RawShaderLoader.fetch(R.raw._3d_image_fragment_shader);
            ShaderMaterial imageMaterial = new ShaderMaterial(fragmentShader);

            String videoFragmentShader = ShaderUtils.toVideoShader(fragmentShader);

            ShaderMaterial videoMaterial = new ShaderMaterial(videoFragmentShader);

            vertexShader.setNeedsBuild(false);
            imageMaterial.setNeedsBuild(false);
            videoMaterial.setNeedsBuild(false);
            imageMaterial.setUniform("index", i);
            videoMaterial.setUniform("index", i);

            // Both materials share this iteration's vertex shader. Color influence 0 keeps the
            // plain material color out of the result.
            org.rajawali3d.materials.Material material = new org.rajawali3d.materials.Material(vertexShader, imageMaterial);
            material.setColorInfluence(0.0f);
            imageMaterials[i] = material;

            material = new org.rajawali3d.materials.Material(vertexShader, videoMaterial);
            material.setColorInfluence(0.0f);
            videoMaterials[i] = material;

        }

    }
}
