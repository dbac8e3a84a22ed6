package com.melsatra.insta360.sdk.render.renderer.model;

import com.melsatra.insta360.arutils.source.DataSource;
import com.melsatra.insta360.sdk.R;
import com.melsatra.insta360.sdk.render.util.ShaderUtils;

import org.rajawali3d.i.a_2;
import org.rajawali3d.i.c.c_2;
import org.rajawali3d.i.c.e_2;
import org.rajawali3d.j.a.b_2;
import org.rajawali3d.l.d_2;

/**
 * A single flat plane with one image and one video material, sized from width and halfWidth.
 */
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

    public PlanarModel(String identifier) {
        this(identifier,2);
    }

    @Override
    public void initModel(DataSource source) {
        meshes = new org.rajawali3d.c_2[1];
        // Height is halfWidth, giving a 2:1 plane, and the mesh is marked transparent.
        meshes[0] = new d_2(width, halfWidth, 100, 50);
        meshes[0].setTransparent(true);
        addChildByTag("plane",meshes[0]);
    }

    @Override
    public void initMaterial(String identifier, final DataSource source) {
        imageMaterials = new a_2[1];
        videoMaterials = new a_2[1];
            final org.rajawali3d.j.a_2 rotation = new org.rajawali3d.j.a_2();
            // Same fixed 180 degree rotation on axis f as PlanarLoopModel, applied through the
            // uRotMat uniform.
            rotation.a(b_2.f, 180.0);

            e_2 vertexShader = new e_2(R.raw.simple_vertex_shader);
            String imageSource = org.rajawali3d.o.j.a(R.raw.planar_image_fragment_shader);
            // Uniforms are read from the fields on each use, so the current preMatrix and
            // postMatrix apply without rebuilding the material.
            c_2 imageFragmentShader = new c_2(imageSource) {
                @Override
                public void applyParams() {
                    super.applyParams();
                    setUniform1f("uWidth", width);
                    setUniform1f("uHeight", halfWidth);
                    setUniformMatrix4fv("uRotMat", rotation.i());
                    setUniformMatrix4fv("uPreRotation", preMatrix.i());
                    setUniformMatrix4fv("uPostRotation", postMatrix.i());

                }
            };
            // Built from the image source, so both shaders expose the same uniforms.
            String videoSource = ShaderUtils.convertFragmentShader(imageSource);
            c_2 videoFragmentShader = new c_2(videoSource) {
                @Override
                public void applyParams() {
                    super.applyParams();
                    setUniform1f("uWidth", width);
                    setUniform1f("uHeight", halfWidth);
                    setUniformMatrix4fv("uRotMat", rotation.i());
                    setUniformMatrix4fv("uPreRotation", preMatrix.i());
                    setUniformMatrix4fv("uPostRotation", postMatrix.i());
                }
            };
            vertexShader.setNeedsBuild(false);
            imageFragmentShader.setNeedsBuild(false);
            videoFragmentShader.setNeedsBuild(false);
            // Both materials share one vertex shader instance.
            a_2 imageMaterial = new a_2(identifier, vertexShader, imageFragmentShader);
            imageMaterial.a((float)0);
            imageMaterials[0] = imageMaterial;

            a_2 videoMaterial = new a_2(identifier,vertexShader,videoFragmentShader);
            videoMaterial.a((float)0);
            videoMaterials[0] = videoMaterial;
    }
}
