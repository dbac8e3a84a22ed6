/*
 * Builds a parallax view with one ParallaxPlane per fisheye lens, stacked along the Y axis, and
 * gives each plane an image material and a video material. initModel must run before initMaterial,
 * because every material reads its width and height from the first plane. updateModel then hands
 * lens i of the new source to plane i, keeping the meshes in step with the current texture.
 */
package com.melsatra.insta360.sdk.render.renderer.model;

import com.melsatra.insta360.arutils.source.DataSource;
import com.melsatra.insta360.arutils.texture.FishEyeTexture;
import com.melsatra.insta360.sdk.R;
import com.melsatra.insta360.sdk.render.ext3d.material.ShaderMaterial;
import com.melsatra.insta360.sdk.render.ext3d.geometry.ParallaxPlane;
import com.melsatra.insta360.sdk.render.util.ImageUtils;
import com.melsatra.insta360.sdk.render.util.ShaderUtils;

import org.rajawali3d.Object3D;
import org.rajawali3d.materials.shaders.VertexShader;
import org.rajawali3d.math.Matrix4;
import org.rajawali3d.util.RawShaderLoader;

public class PlanarParallaxModel extends PlanarRenderModel {


    public PlanarParallaxModel(String tag) {
        // Defaults halfWidth to 2, which makes width 4 in the superclass.
        this(tag, 2);
    }

    public PlanarParallaxModel(String tag, int halfWidth) {
        super(tag, halfWidth);
        // Replaces the camera the superclass created, which is width by halfWidth, with a square
        // one; for halfWidth 2 that gives 4 by 4 instead of 4 by 2.
        camera = ImageUtils.createCamera(tag, (int) width, (int) width);
    }

    public PlanarParallaxModel(String tag, float distance, float planeHalfHeight, int cameraWidth, int cameraHeight) {
        // Here distance is stored as width and planeHalfHeight as halfWidth, and the superclass
        // camera of the given pixel size is kept.
        super(tag, distance, planeHalfHeight, cameraWidth, cameraHeight);
    }

    @Override
    public void initModel(DataSource source) {
        FishEyeTexture fisheyeTexture = source.getTexture();
        // One mesh per lens, so the mesh count equals the texture's lens count.
        meshes = new Object3D[fisheyeTexture.getCount()];
        for (int i = 0; i < fisheyeTexture.getCount(); i++) {
            // Each plane gets lens i, the halfWidth size and a 100 by 50 segment grid.
            meshes[i] = new ParallaxPlane(fisheyeTexture.getLens(i), halfWidth, 100, 50);
            meshes[i].setTransparent(true);

            addChildByTag("plane", meshes[i]);
            // Planes are placed at y = i * halfWidth - halfWidth / 2 in float arithmetic; with
            // halfWidth 2 and two lenses, plane 0 sits at y = -1 and plane 1 at y = 1.
            meshes[i].setY(i * halfWidth - halfWidth / 2);
        }
    }

    @Override
    public void initMaterial(String tag, DataSource source) {
        FishEyeTexture fisheyeTexture = source.getTexture();
        imageMaterials = new org.rajawali3d.materials.Material[fisheyeTexture.getCount()];
        videoMaterials = new org.rajawali3d.materials.Material[fisheyeTexture.getCount()];
        for (int i = 0; i < fisheyeTexture.getCount(); i++) {
            VertexShader imageVertexShader = new VertexShader(R.raw.simple_vertex_shader);
            String imageFragmentShader = RawShaderLoader.fetch(R.raw.stitch_parallax_plane_image_fragment_shader);
            ShaderMaterial imageMtl = new ShaderMaterial(imageFragmentShader);

            String videoFragmentShader = ShaderUtils.toVideoShader(imageFragmentShader);
            ShaderMaterial videoMtl = new ShaderMaterial(videoFragmentShader);

            // With needsBuild false, Rajawali uses the loaded GLSL source as it is instead of
            // assembling the shader from its own parts.
            imageVertexShader.setNeedsBuild(false);
            imageMtl.setNeedsBuild(false);
            videoMtl.setNeedsBuild(false);

            // Every material takes its size from meshes[0], not from mesh i, so initModel must
            // already have filled meshes.
            imageMtl.setUniformValue("uWidth", ((ParallaxPlane) meshes[0]).getWidth());
            imageMtl.setUniformValue("uHeight", ((ParallaxPlane) meshes[0]).getHeight());
            imageMtl.setUniformValue("uClipAngle", 200.0f);
            // A -90 degree rotation about Y, shared by the image and video material of this lens.
            Matrix4 rotateMat=new Matrix4();
            rotateMat.rotate(org.rajawali3d.math.vector.Vector3.Y, -90.0);
            imageMtl.setUniformValue("uRotMat",rotateMat);


            videoMtl.setUniformValue("uWidth", ((ParallaxPlane) meshes[0]).getWidth());
            videoMtl.setUniformValue("uHeight", ((ParallaxPlane) meshes[0]).getHeight());
            videoMtl.setUniformValue("uClipAngle", 200.0f);
            videoMtl.setUniformValue("uRotMat",rotateMat);

            org.rajawali3d.materials.Material imageParent = new org.rajawali3d.materials.Material(imageVertexShader, imageMtl);
            // Both materials share the same VertexShader instance and differ only in the fragment
            // shader.
            org.rajawali3d.materials.Material videoParent = new org.rajawali3d.materials.Material(imageVertexShader, videoMtl);

            // Color influence 0 keeps the material's base color out of the result, leaving the
            // output to the fragment shader.
            imageParent.setColorInfluence(0.0f);
            imageMaterials[i] = imageParent;

            videoParent.setColorInfluence(0.0f);
            videoMaterials[i] = videoParent;
        }
    }

    @Override
    public void updateModel(DataSource source) {
        super.updateModel(source);
        if (source != null) {
            // Lens i of the new source goes to plane i, so the source must have at least as many
            // lenses as there are meshes.
            for (int i = 0; i < meshes.length; i++) {
                ((ParallaxPlane) meshes[i]).setLens(source.getTexture().getLens(i));
            }
        }
    }
}
