package com.melsatra.insta360.sdk.render.renderer.model;

import com.melsatra.insta360.arutils.source.DataSource;
import com.melsatra.insta360.sdk.R;
import com.melsatra.insta360.sdk.render.ext3d.material.ShaderMaterial;
import com.melsatra.insta360.sdk.render.util.ShaderUtils;

import org.rajawali3d.l.e_2;
import org.rajawali3d.o.j;

/**
 * Two identical spheres. Only the index uniform set in initMaterial tells them apart. is3DModel
 * reports true.
 */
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
        // Named sphere.0 and sphere.1 so each can be found in the innermost layer. Mesh i pairs
        // with the materials at slot i in updateTexture.
        meshes = new org.rajawali3d.c_2[2];
        meshes[0] = new e_2(DEFAULT_RADIUS, DEFAULT_SEGMENTS_W, DEFAULT_SEGMENTS_H);
        meshes[0].setScaleX(-1d);
        meshes[0].setTransparent(true);
        addChildByName("sphere.0", meshes[0]);

        meshes[1] = new e_2(DEFAULT_RADIUS, DEFAULT_SEGMENTS_W, DEFAULT_SEGMENTS_H);
        meshes[1].setScaleX(-1d);
        meshes[1].setTransparent(true);
        addChildByName("sphere.1", meshes[1]);
    }

    @Override
    public void initMaterial(String containerName, DataSource ds) {
        imageMaterials = new org.rajawali3d.i.a_2[2];
        videoMaterials = new org.rajawali3d.i.a_2[2];

        // Each pass builds its own shader objects, so index can be 0 for one mesh and 1 for the
        // other.
        for(int i=0;i<2;i++){
            org.rajawali3d.i.c.e_2 vertexShader = new org.rajawali3d.i.c.e_2(R.raw.simple_vertex_shader);

            String fragmentShader = j.a(R.raw.pano_3d_image_fragment_shader);
            ShaderMaterial imageMaterial = new ShaderMaterial(fragmentShader);
            String videoFragmentShader = ShaderUtils.toVideoShader(fragmentShader);

            ShaderMaterial videoMaterial = new ShaderMaterial(videoFragmentShader);

            vertexShader.setNeedsBuild(false);
            imageMaterial.setNeedsBuild(false);
            videoMaterial.setNeedsBuild(false);
            imageMaterial.setUniform("index", i);
            videoMaterial.setUniform("index", i);

            org.rajawali3d.i.a_2 material = new org.rajawali3d.i.a_2(containerName, vertexShader, imageMaterial);
            material.a(0.0f);
            imageMaterials[i] = material;
            material = new org.rajawali3d.i.a_2(containerName, vertexShader, videoMaterial);
            material.a(0.0f);
            videoMaterials[i] = material;
        }

    }
}
