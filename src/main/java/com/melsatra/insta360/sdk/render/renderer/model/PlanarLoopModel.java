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
 * Three copies of the same plane placed side by side, so the panorama repeats horizontally across
 * the seams.
 */
public class PlanarLoopModel extends PlanarRenderModel{
    public PlanarLoopModel(String identifier, float layerWidth) {
        super(identifier, layerWidth);
    }

    @Override
    public void initModel(DataSource source) {
        meshes = new org.rajawali3d.c_2[3];

        for(int i = 0;i < meshes.length;i++){
            // Height is halfWidth, giving a 2:1 plane per copy.
            meshes[i] = new d_2(width, halfWidth, 100, 50);
            // Mirrored on x with its back side drawn.
            meshes[i].setScaleX(-1);
            meshes[i].setBackSided(true);
            // Offsets run -width, 0, +width, e.g. width 4 gives -4, 0, 4; the middle copy sits at
            // the origin.
            meshes[i].setX((i - 1) * width);
            addChildByTag("plane",meshes[i]);
        }
    }

    @Override
    public void initMaterial(final String identifier, final DataSource source) {
        // One image and one video material per mesh; the count 3 must match meshes.length.
        imageMaterials = new a_2[3];
        videoMaterials = new a_2[3];
        for(int i = 0; i < 3;i++){
            // Each copy gets its own rotation and shader objects, while all of them read width,
            // halfWidth and the shared pre and post matrices at draw time.
            final org.rajawali3d.j.a_2 rotation = new org.rajawali3d.j.a_2();
            rotation.a(b_2.f, 180.0);

            e_2 vertexShader = new e_2(R.raw.simple_vertex_shader);
            String imageSource = org.rajawali3d.o.j.a(R.raw.planar_image_fragment_shader);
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
            a_2 imageMaterial = new a_2(identifier, vertexShader, imageFragmentShader);
            imageMaterial.a((float)0);
            imageMaterials[i] = imageMaterial;

            a_2 videoMaterial = new a_2(identifier,vertexShader,videoFragmentShader);
            videoMaterial.a((float)0);
            videoMaterials[i] = videoMaterial;

        }

    }
}
