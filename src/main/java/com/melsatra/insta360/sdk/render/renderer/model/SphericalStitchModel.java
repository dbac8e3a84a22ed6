/*
 * Builds one textured sphere from the data source's fisheye texture and prepares two materials for
 * it that share one dual-UV vertex shader: one for still images and one for video. The video
 * material's fragment shader is a converted copy of the image shader's source. initModel must run
 * before initMaterial, because initMaterial attaches the vertex material to the sphere that
 * initModel creates. The pre and post matrix setters pass the new matrix to the sphere and rebuild
 * its geometry, and updateModel swaps in the data source's current texture.
 */
package com.melsatra.insta360.sdk.render.renderer.model;

import com.melsatra.insta360.arutils.source.DataSource;
import com.melsatra.insta360.arutils.texture.FishEyeTexture;
import com.melsatra.insta360.sdk.R;
import com.melsatra.insta360.sdk.render.ext3d.geometry.SphereMesh;
import com.melsatra.insta360.sdk.render.ext3d.shader.DualUvMaterial;
import com.melsatra.insta360.sdk.render.util.ShaderUtils;

import org.rajawali3d.materials.Material;
import org.rajawali3d.materials.shaders.FragmentShader;
import org.rajawali3d.materials.shaders.VertexShader;
import org.rajawali3d.math.Matrix4;
import org.rajawali3d.math.vector.Vector3;
import org.rajawali3d.util.RawShaderLoader;

public class SphericalStitchModel extends SphericalRenderModel {

    private SphereMesh sphere;

    public SphericalStitchModel(String name) {
        super(name);
        // Turns the third layer by -90 degrees about Y as soon as the model is constructed, before
        // any mesh or material exists.
        getLayerAt(2).setRotY(-90.0);
    }

    @Override
    public void initModel(DataSource dataSource) {
        FishEyeTexture texture = dataSource.getTexture();
        meshes = new SphereMesh[1];
        // Creates one sphere of radius 800 with 100 by 50 segments. It receives the inherited pre
        // and post matrices, so its first geometry already reflects the model's current
        // transforms.
        SphereMesh mesh = new SphereMesh(800.0f, 100, 50, texture, preMatrix, postMatrix);
        // The negative X scale mirrors the sphere left to right.
        mesh.setScaleX(-1.0);
        mesh.setTransparent(true);
        meshes[0] = mesh;
        addChildByName("sphere", meshes[0]);
        sphere = mesh;
    }

    @Override
    public void initMaterial(String name, DataSource dataSource) {
        imageMaterials = new Material[1];
        videoMaterials = new Material[1];

        VertexShader material = new DualUvMaterial();
        // The dual-UV vertex shader generates its own code, while the two fragment shaders below
        // run their fetched source as written.
        material.setNeedsBuild(true);
        // Relies on the sphere from initModel; if this runs first, sphere is null and the call
        // throws a NullPointerException.
        sphere.setMaterial((DualUvMaterial) material);

        Matrix4 matrix = new Matrix4();
        matrix.rotate(Vector3.Axis.Y, -90.0);
        String shader = RawShaderLoader.fetch(R.raw.dual_uv_alpha_blend_fragment_shader);
        FragmentShader fs_image = new FragmentShader(shader);
        // The video shader is a converted copy of the same image source, so the two materials
        // differ only by that conversion.
        String videoShader = ShaderUtils.convertShader(shader);
        FragmentShader fs_video = new FragmentShader(videoShader);
        fs_image.setNeedsBuild(false);
        fs_video.setNeedsBuild(false);
        Material image_material = new Material(material, fs_image);
        Material video_material = new Material(material, fs_video);
        image_material.setColorInfluence(0.0f);
        video_material.setColorInfluence(0.0f);
        imageMaterials[0] = image_material;
        videoMaterials[0] = video_material;
    }

    @Override
    public void setPreMatrix(Matrix4 matrix) {
        super.setPreMatrix(matrix);
        // sphere stays null until initModel runs. After that, every matrix change rebuilds the
        // vertices so the mesh follows the new transform.
        if (sphere != null) {
            sphere.setPreMatrix(matrix);
            sphere.buildGeometry();
        }
    }

    @Override
    public void setPostMatrix(Matrix4 matrix) {
        super.setPostMatrix(matrix);
        if (sphere != null) {
            sphere.setPostMatrix(matrix);
            sphere.buildGeometry();
        }
    }

    @Override
    public void updateModel(DataSource dataSource) {
        super.updateModel(dataSource);
        if (dataSource != null) {
            // Any failure while swapping the texture, including a null sphere, is printed and
            // swallowed so the update still completes.
            try {
                sphere.setTexture(dataSource.getTexture());
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }
    }

}
