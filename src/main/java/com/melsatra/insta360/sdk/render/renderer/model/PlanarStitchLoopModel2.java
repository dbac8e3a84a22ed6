package com.melsatra.insta360.sdk.render.renderer.model;

import com.melsatra.insta360.arutils.source.DataSource;
import com.melsatra.insta360.arutils.texture.FishEyeLens;
import com.melsatra.insta360.arutils.texture.FishEyeTexture;
import com.melsatra.insta360.sdk.R;
import com.melsatra.insta360.sdk.render.util.ShaderUtils;

import org.rajawali3d.c_2;
import org.rajawali3d.i.c.e_2;
import org.rajawali3d.j.a_2;
import org.rajawali3d.l.d_2;
import org.rajawali3d.o.j;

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
        // Three d_2 meshes of width x halfWidth with 100 x 50 segments, at x = -width, 0 and
        // width; with halfWidth 2, at -4, 0 and 4.
        meshes = new c_2[3];
        for (int i = 0; i < meshes.length; i++) {
            meshes[i] = new d_2(width, halfWidth, 100, 50);
            meshes[i].setX((i - 1) * width);

            addChildByTag("plane", meshes[i]);
        }
    }

    @Override
    public void initMaterial(String tag, DataSource source) {
        imageMaterials = new org.rajawali3d.i.a_2[3];
        videoMaterials = new org.rajawali3d.i.a_2[3];
        FishEyeTexture fishEyeTexture = source.getTexture();
        for (int i = 0; i < 3; i++) {
            // Lens is chosen by index modulo lens count: with two lenses, planes 0, 1 and 2 use
            // lenses 0, 1 and 0. A texture with no lenses makes this divide by zero.
            final FishEyeLens lens = fishEyeTexture.getLens(i % fishEyeTexture.getCount());
            // Blend angle comes from lens 0 for every plane, unlike the per-plane lens above.
            final float blendAngle = fishEyeTexture.getLens(0).getBlendWidth();

            final a_2 rotateMat = new a_2();
            rotateMat.a(org.rajawali3d.j.a.b_2.e, -90.0);

            e_2 vertexShader = new e_2(R.raw.simple_vertex_shader);
            String fragmentShaderSrc = j.a(R.raw.stitch_plane_image_fragment_shader2);
            org.rajawali3d.i.c.c_2 imageFragmentShader = new org.rajawali3d.i.c.c_2(fragmentShaderSrc) {
                @Override
                public void applyParams() {
                    super.applyParams();
                    // Size uniforms read the model's width and halfWidth fields when applied, not
                    // the mesh's own size.
                    setUniform1f("uWidth", width);
                    setUniform1f("uHeight", halfWidth);
                    setUniform1f("uBlendAngle", blendAngle);
                    setUniformMatrix4fv("uRotMat", rotateMat.i());
                    setUniformMatrix4fv("uPreRotation", preMatrix.i());
                    setUniformMatrix4fv("uPostRotation", postMatrix.i());

                    // Each plane's own lens circle radius and center are sent in addition to the
                    // shared uniforms.
                    setUniform1f("uCircleRadius", lens.getCenterR());
                    setUniform1f("uCenterX", lens.getCenterX());
                    setUniform1f("uCenterY", lens.getCenterY());
                }
            };
            fragmentShaderSrc = ShaderUtils.toVideoShader(fragmentShaderSrc);
            org.rajawali3d.i.c.c_2 videoFragmentShader = new org.rajawali3d.i.c.c_2(fragmentShaderSrc) {
                @Override
                public void applyParams() {
                    super.applyParams();
                    setUniform1f("uWidth", width);
                    setUniform1f("uHeight", halfWidth);
                    setUniform1f("uBlendAngle", blendAngle);
                    setUniformMatrix4fv("uRotMat", rotateMat.i());
                    setUniformMatrix4fv("uPreRotation", preMatrix.i());
                    setUniformMatrix4fv("uPostRotation", postMatrix.i());

                    setUniform1f("uCircleRadius", lens.getCenterR());
                    setUniform1f("uCenterX", lens.getCenterX());
                    setUniform1f("uCenterY", lens.getCenterY());
                }
            };
            vertexShader.setNeedsBuild(false);
            imageFragmentShader.setNeedsBuild(false);
            videoFragmentShader.setNeedsBuild(false);

            org.rajawali3d.i.a_2 imageMaterial = new org.rajawali3d.i.a_2(tag, vertexShader, imageFragmentShader);
            imageMaterial.a(0.0f);
            imageMaterials[i] = imageMaterial;

            org.rajawali3d.i.a_2 videoMaterial = new org.rajawali3d.i.a_2(tag, vertexShader, videoFragmentShader);
            videoMaterial.a(0.0f);
            videoMaterials[i] = videoMaterial;
        }
    }

    /**
     * Only the base handling runs; these meshes hold no UVs to rebuild, and the matrices reach the
     * shader through applyParams.
     */
    @Override
    public void setPreMatrix(a_2 preMatrix) {
        super.setPreMatrix(preMatrix);
    }

    @Override
    public void setPostMatrix(a_2 postMatrix) {
        super.setPostMatrix(postMatrix);
    }

    /**
     * Does nothing, not even the base update: the lenses captured in initMaterial stay in use
     * after the texture changes.
     */
    @Override
    public void updateModel(DataSource source) {

    }

}
