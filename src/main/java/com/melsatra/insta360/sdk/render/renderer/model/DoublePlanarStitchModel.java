/*
 * Renders a fisheye source onto one StitchLoopPlane built from the source's texture, the model's
 * half width and its pre and post matrices. initModel creates that mesh. initMaterial then builds
 * an image material and a video material that share one vertex shader and set identical uniforms.
 * Later matrix changes are pushed into the mesh and it is rebuilt with update, and updateModel
 * swaps in the source's current texture.
 */
package com.melsatra.insta360.sdk.render.renderer.model;

import com.melsatra.insta360.arutils.source.DataSource;
import com.melsatra.insta360.arutils.texture.FishEyeTexture;
import com.melsatra.insta360.sdk.R;
import com.melsatra.insta360.sdk.render.ext3d.geometry.StitchLoopPlane;
import com.melsatra.insta360.sdk.render.util.ShaderUtils;

import com.melsatra.insta360.sdk.render.ext3d.material.ShaderMaterial;

import org.rajawali3d.materials.Material;
import org.rajawali3d.materials.shaders.FragmentShader;
import org.rajawali3d.materials.shaders.VertexShader;
import org.rajawali3d.math.vector.Vector3;

public class DoublePlanarStitchModel extends PlanarRenderModel {

    /**
     * Leaves preMatrix as the parent sets it; only the one-argument constructor adds the 90-degree
     * turn about Z.
     */
    public DoublePlanarStitchModel(String identifier, int layerCount) {
        super(identifier,layerCount);
    }

    public DoublePlanarStitchModel(String identifier) {
        this(identifier,2);
        preMatrix.rotate(Vector3.Axis.Z, 90.0);
    }

    @Override
    public void initModel(DataSource source) {
        FishEyeTexture texture = source.getTexture();
        meshes = new StitchLoopPlane[1];
        meshes[0] = new StitchLoopPlane(texture, halfWidth, 100, 50,preMatrix,postMatrix);
        meshes[0].setTransparent(true);
        addChildByTag("plane",meshes[0]);
    }

    @Override
    public void initMaterial(final String identifier, final DataSource source) {
        imageMaterials = new Material[1];
        videoMaterials = new Material[1];
        // Reads meshes[0] as a StitchLoopPlane, so initModel must have run first.
        final StitchLoopPlane plane = (StitchLoopPlane) meshes[0];
        final org.rajawali3d.math.Matrix4 rotation = new org.rajawali3d.math.Matrix4();
        rotation.rotate(Vector3.Y, -90.0);

        VertexShader vertexShader = new VertexShader(R.raw.simple_vertex_shader);
        String imageSource = org.rajawali3d.util.RawShaderLoader.fetch(R.raw.stitch_plane_image_fragment_shader);
        // Uniforms are set on every applyParams call from the plane's current size and the model's
        // preMatrix and postMatrix fields, so later matrix changes reach the shader. uRotMat stays
        // the fixed -90 degree turn about Y, and uBlendAngle stays 0.
        FragmentShader imageFragmentShader = new ShaderMaterial(imageSource) {
            @Override
            public void applyParams() {
                super.applyParams();
                setUniform1f("uWidth", plane.getWidth());
                setUniform1f("uHeight", plane.getHeight());
                setUniform1f("uBlendAngle",0);
                setUniformMatrix4fv("uRotMat", rotation.getFloatValues());
                setUniformMatrix4fv("uPreRotation", preMatrix.getFloatValues());
                setUniformMatrix4fv("uPostRotation", postMatrix.getFloatValues());

            }
        };
        // The video fragment shader is built from the image shader source by
        // ShaderUtils.convertFragmentShader and gets the same uniforms.
        String videoSource = ShaderUtils.convertFragmentShader(imageSource);
        FragmentShader videoFragmentShader = new ShaderMaterial(videoSource) {
            @Override
            public void applyParams() {
                super.applyParams();
                setUniform1f("uWidth", plane.getWidth());
                setUniform1f("uHeight", plane.getHeight());
                setUniform1f("uBlendAngle",0);
                setUniformMatrix4fv("uRotMat", rotation.getFloatValues());
                setUniformMatrix4fv("uPreRotation", preMatrix.getFloatValues());
                setUniformMatrix4fv("uPostRotation", postMatrix.getFloatValues());
            }
        };
        // setNeedsBuild(false) makes Rajawali use these sources as written instead of generating
        // shader code. Colour influence 0 below leaves only texture colour.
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

    @Override
    public void setPreMatrix(org.rajawali3d.math.Matrix4 preMatrix) {
        super.setPreMatrix(preMatrix);
        // Before initModel the matrix is only stored; the mesh receives it when it is built.
        if(meshes != null){
            ((StitchLoopPlane)meshes[0]).setPreMatrix(preMatrix);
            ((StitchLoopPlane)meshes[0]).update();
        }
    }

    @Override
    public void setPostMatrix(org.rajawali3d.math.Matrix4 postMatrix) {
        super.setPostMatrix(postMatrix);
        if(meshes != null){
            ((StitchLoopPlane)meshes[0]).setPostMatrix(postMatrix);
            ((StitchLoopPlane)meshes[0]).update();
        }
    }

    @Override
    public void updateModel(DataSource source) {
        super.updateModel(source);
        // A null source still reaches the parent update but leaves the mesh's texture unchanged.
        if(source != null){
            ((StitchLoopPlane)meshes[0]).setTexture(source.getTexture());
        }
    }
}
