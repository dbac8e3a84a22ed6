/*
 * Shows a panorama on one sphere seen from inside. initModel creates the sphere. initMaterial
 * builds image and video shader materials that upload a fixed -90 degree Y rotation and the
 * model's current pre and post matrices each time their parameters are applied.
 */
package com.melsatra.insta360.sdk.render.renderer.model;

import com.melsatra.insta360.arutils.source.DataSource;
import com.melsatra.insta360.sdk.R;
import com.melsatra.insta360.sdk.render.ext3d.material.ShaderMaterial;
import com.melsatra.insta360.sdk.render.util.ShaderUtils;

public class SphericalModel extends SphericalRenderModel {

    public SphericalModel(String containerName) {
        super(containerName);
        // Layer 2 is the innermost of the three default layers, so this rotation applies to the
        // sphere and to any stickers added later.
        getLayerAt(2).setRotY(-90);
    }

    @Override
    public void initModel(DataSource ds) {
        meshes = new org.rajawali3d.Object3D[1];
        meshes[0] = new org.rajawali3d.primitives.Sphere(DEFAULT_RADIUS, DEFAULT_SEGMENTS_W, DEFAULT_SEGMENTS_H);
        // Mirrors the mesh along X, the usual way to keep a texture seen from inside a sphere from
        // looking reversed.
        meshes[0].setScaleX(-1d);
        meshes[0].setTransparent(true);
        addChildByTag("sphere", meshes[0]);
    }

    @Override
    public void initMaterial(String containerName, DataSource ds) {
        imageMaterials = new org.rajawali3d.materials.Material[1];
        videoMaterials = new org.rajawali3d.materials.Material[1];

        org.rajawali3d.materials.shaders.VertexShader vertexShader = new org.rajawali3d.materials.shaders.VertexShader(R.raw.simple_vertex_shader);
        vertexShader.setNeedsBuild(false);

        // A fixed rotation captured by both materials and uploaded as uRotMat. It is separate from
        // the layer rotation set in the constructor.
        final org.rajawali3d.math.Matrix4 rotation = new org.rajawali3d.math.Matrix4();
        rotation.rotate(org.rajawali3d.math.vector.Vector3.Axis.Y, -90);
        String fragmentShader = org.rajawali3d.util.RawShaderLoader.fetch(R.raw.spherical_image_fragment_shader);

        ShaderMaterial imageMaterial = new ShaderMaterial(fragmentShader) {
            @Override
            public void applyParams() {
                super.applyParams();
                setUniformMatrix4fv("uRotMat", rotation.getFloatValues());

                // Reads the preMatrix and postMatrix fields at draw time rather than captured
                // copies, so a matrix replaced through setPreMatrix or setPostMatrix reaches the
                // shader on the next frame.
                setUniformMatrix4fv("uPreRotation", preMatrix.getFloatValues());
                setUniformMatrix4fv("uPostRotation", postMatrix.getFloatValues());

            }
        };
        imageMaterial.setNeedsBuild(false);

        String videoFragmentShader = ShaderUtils.toVideoShader(fragmentShader);

        ShaderMaterial videoMaterial = new ShaderMaterial(videoFragmentShader) {
            @Override
            public void applyParams() {
                super.applyParams();
                setUniformMatrix4fv("uRotMat", rotation.getFloatValues());

                setUniformMatrix4fv("uPreRotation", preMatrix.getFloatValues());
                setUniformMatrix4fv("uPostRotation", postMatrix.getFloatValues());

            }
        };
        videoMaterial.setNeedsBuild(false);

        // Color influence 0 leaves the mesh's plain material color out of the result, so only the
        // texture shader decides the output.
        org.rajawali3d.materials.Material material = new org.rajawali3d.materials.Material(vertexShader, imageMaterial);
        material.setColorInfluence(0.0f);
        imageMaterials[0] = material;
        material = new org.rajawali3d.materials.Material(vertexShader, videoMaterial);
        material.setColorInfluence(0.0f);
        videoMaterials[0] = material;
    }
}
