/*
 * Shows a stitched view as a row of three StitchLoopPlane meshes, all built from the same fisheye
 * texture and the same pre and post matrices, placed at x = -width, 0 and width. Each plane has an
 * image and a video material whose uniforms are set on every applyParams call, so the current
 * preMatrix and postMatrix are read at draw time. When either matrix changes, UVs are computed
 * once on the first plane and the same arrays are set on all three. updateModel hands each plane
 * the new texture. initModel must run before initMaterial, and before the matrix setters do any UV
 * work.
 */
package com.melsatra.insta360.sdk.render.renderer.model;

import com.melsatra.insta360.arutils.source.DataSource;
import com.melsatra.insta360.arutils.texture.FishEyeTexture;
import com.melsatra.insta360.sdk.R;
import com.melsatra.insta360.sdk.render.ext3d.geometry.StitchLoopPlane;
import com.melsatra.insta360.sdk.render.util.ShaderUtils;

import com.melsatra.insta360.sdk.render.ext3d.material.ShaderMaterial;

import org.rajawali3d.Object3D;
import org.rajawali3d.materials.shaders.VertexShader;
import org.rajawali3d.math.Matrix4;
import org.rajawali3d.util.RawShaderLoader;

/**
 * PlanarStitchLoopModel是平面拼接循环模型
 */
public class PlanarStitchLoopModel extends PlanarRenderModel {

    /**
     * Segment counts of each plane's grid, 100 by 50 unless the four-argument constructor sets
     * them.
     */
    protected int widthSegments = 100;
    protected int heightSegments = 50;

    public PlanarStitchLoopModel(String tag, float halfWidth) {
        super(tag, halfWidth);
    }

    public PlanarStitchLoopModel(String tag, float halfWidth, int widthSegments, int heightSegments) {
        super(tag, halfWidth);
        this.widthSegments = widthSegments;
        this.heightSegments = heightSegments;
    }

    @Override
    public void initModel(DataSource source) {
        FishEyeTexture fishEyeTexture = source.getTexture();
        // Always three planes, no matter how many lenses the texture has.
        meshes = new Object3D[3];
        for (int i = 0; i < meshes.length; i++) {
            // Each plane receives the preMatrix and postMatrix objects held at creation time.
            meshes[i] = new StitchLoopPlane(fishEyeTexture, halfWidth, widthSegments, heightSegments, preMatrix, postMatrix);
            // The offset is (i - 1) * width; with halfWidth 2 (width 4) the planes sit at x = -4,
            // 0 and 4.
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
            // Declared final so the anonymous shader classes below can read it in applyParams.
            final StitchLoopPlane plane = (StitchLoopPlane) meshes[i];
            // All three planes use lens 0's blend width, read once here; later changes to the lens
            // do not reach these uniforms.
            final float blendAngle = fishEyeTexture.getLens(0).getBlendWidth();

            final Matrix4 rotateMat = new Matrix4();
            rotateMat.rotate(org.rajawali3d.math.vector.Vector3.Y, -90.0);

            VertexShader vertexShader = new VertexShader(R.raw.simple_vertex_shader);
            String fragmentShaderSrc = RawShaderLoader.fetch(R.raw.stitch_plane_image_fragment_shader);
            // applyParams runs whenever the material is applied, so every uniform is set again at
            // draw time from the plane, the captured values and the current preMatrix and
            // postMatrix fields.
            org.rajawali3d.materials.shaders.FragmentShader imageFragmentShader = new ShaderMaterial(fragmentShaderSrc) {
                @Override
                public void applyParams() {
                    super.applyParams();
                    setUniform1f("uWidth", plane.getWidth());
                    setUniform1f("uHeight", plane.getHeight());
                    setUniform1f("uBlendAngle", blendAngle);
                    setUniformMatrix4fv("uRotMat", rotateMat.getFloatValues());
                    setUniformMatrix4fv("uPreRotation", preMatrix.getFloatValues());
                    setUniformMatrix4fv("uPostRotation", postMatrix.getFloatValues());
                }
            };
            // The video shader source is derived from the image source, and the same uniforms are
            // set on it below.
            fragmentShaderSrc = ShaderUtils.toVideoShader(fragmentShaderSrc);
            org.rajawali3d.materials.shaders.FragmentShader videoFragmentShader = new ShaderMaterial(fragmentShaderSrc) {
                @Override
                public void applyParams() {
                    super.applyParams();
                    setUniform1f("uWidth", plane.getWidth());
                    setUniform1f("uHeight", plane.getHeight());
                    setUniform1f("uBlendAngle", blendAngle);
                    setUniformMatrix4fv("uRotMat", rotateMat.getFloatValues());
                    setUniformMatrix4fv("uPreRotation", preMatrix.getFloatValues());
                    setUniformMatrix4fv("uPostRotation", postMatrix.getFloatValues());
                }
            };
            // All three shaders are used as loaded rather than assembled by Rajawali.
            vertexShader.setNeedsBuild(false);
            imageFragmentShader.setNeedsBuild(false);
            videoFragmentShader.setNeedsBuild(false);

            // The image and video materials share one vertex shader and differ only in their
            // fragment shader.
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
        super.setPreMatrix(preMatrix);
        // meshes is null until initModel, so earlier calls only reach the superclass and its
        // stickers.
        if (meshes != null) {
            float[][] uvs = null;
            for (Object3D cPlane : meshes) {
                StitchLoopPlane mesh = (StitchLoopPlane) cPlane;
                mesh.setPreMatrix(preMatrix);
                // Only the first plane runs update() and getUVs(); the other two receive those
                // same arrays, so all three show the same mapping.
                if (uvs == null) {
                    mesh.update();
                    uvs = mesh.getUVs();
                }
                // uvs[0] and uvs[1] are passed as the plane's two UV sets, the first plane
                // included.
                mesh.setUVs(uvs[0], uvs[1]);
            }
        }
    }

    @Override
    public void setPostMatrix(Matrix4 postMatrix) {
        super.setPostMatrix(postMatrix);
        if (meshes != null) {
            // Same as setPreMatrix, with the post matrix set on each plane before the single UV
            // computation.
            float[][] uvs = null;
            for (Object3D cPlane : meshes) {
                StitchLoopPlane mesh = (StitchLoopPlane) cPlane;
                mesh.setPostMatrix(postMatrix);
                if (uvs == null) {
                    mesh.update();
                    uvs = mesh.getUVs();
                }
                mesh.setUVs(uvs[0], uvs[1]);
            }
        }
    }

    @Override
    public void updateModel(DataSource source) {
        super.updateModel(source);
        // A null source leaves the current textures in place.
        if (source != null) {
            for (Object3D cPlane : meshes) {
                StitchLoopPlane mesh = (StitchLoopPlane) cPlane;
                // All three planes get the same texture object.
                mesh.setTexture(source.getTexture());
            }
        }
    }

}
