/*
 * Stitches a fisheye texture into a two-sphere 3D view. initModel builds two FishEyeSpheres from
 * the data source's texture, one rotated 90 degrees and the other 270 degrees about Z, both
 * sharing the model's post matrix. initMaterial reads those spheres to attach logo planes and to
 * give each sphere shader materials with its lens blend width and index, so it must follow
 * initModel. updateModel pushes the current texture's lens data into both spheres on every call.
 */
package com.melsatra.insta360.sdk.render.renderer.model;

import com.melsatra.insta360.arutils.source.DataSource;
import com.melsatra.insta360.arutils.texture.FishEyeLens;
import com.melsatra.insta360.arutils.texture.FishEyeTexture;
import com.melsatra.insta360.arutils.utils.ArLog;
import com.melsatra.insta360.sdk.R;
import com.melsatra.insta360.sdk.render.ext3d.geometry.FishEyeSphere;
import com.melsatra.insta360.sdk.render.ext3d.material.ShaderMaterial;
import com.melsatra.insta360.sdk.render.util.ShaderUtils;

import org.rajawali3d.materials.shaders.VertexShader;
import org.rajawali3d.util.RawShaderLoader;

public class SphericalParallaxStitchModel extends SphericalRenderModel {
    /**
     * -1 means no custom logo; initMaterial then falls back to R.raw.logo2.
     */
    private int logoResId = -1;

    public SphericalParallaxStitchModel(String containerName) {
        super(containerName);
    }

    public SphericalParallaxStitchModel(String containerName, int logoResId) {
        super(containerName);
        this.logoResId = logoResId;
    }

    @Override
    public void initModel(DataSource ds) {
        FishEyeTexture mTexture = ds.getTexture();
        meshes = new FishEyeSphere[2];
        org.rajawali3d.math.Matrix4 rot = new org.rajawali3d.math.Matrix4();
        // The two spheres differ only in this Z rotation, 90 here and 270 for the other, which
        // puts them 180 degrees apart.
        rot.rotate(org.rajawali3d.math.vector.Vector3.Axis.Z, 90d);
        FishEyeSphere sphere = new FishEyeSphere(DEFAULT_RADIUS, DEFAULT_SEGMENTS_W,
                DEFAULT_SEGMENTS_H, mTexture, rot, postMatrix);

        sphere.setTransparent(true);
        sphere.setScaleX(-1d);
        meshes[0] = sphere;
        addChildByName("sphere.0", meshes[0]);


        org.rajawali3d.math.Matrix4 rotOther = new org.rajawali3d.math.Matrix4();
        rotOther.rotate(org.rajawali3d.math.vector.Vector3.Axis.Z, 270d);
        FishEyeSphere sphereOther = new FishEyeSphere(DEFAULT_RADIUS, DEFAULT_SEGMENTS_W,
                DEFAULT_SEGMENTS_H, mTexture, rotOther, postMatrix);
        sphereOther.setTransparent(true);
        sphereOther.setScaleX(-1d);
        meshes[1] = sphereOther;
        addChildByName("sphere.1", meshes[1]);
    }

    @Override
    public boolean is3DModel() {
        return true;
    }

    @Override
    public void initMaterial(String containerName, DataSource ds) {
        org.rajawali3d.materials.textures.Texture logoTexture = new org.rajawali3d.materials.textures.Texture("logo",
                logoResId == -1 ? R.raw.logo2 : logoResId);
        // one logo material shared by all logo planes
        org.rajawali3d.materials.Material logoMaterial = new org.rajawali3d.materials.Material();
        // A failure in addTexture is ignored, so the planes still get this material, just without
        // the logo texture.
        logoMaterial.setColor(0);
        try {
            logoMaterial.addTexture(logoTexture);
        } catch (Exception ignore) {

        }
        // Adds four planes, two per sphere, each 440 units square. They sit at x = -800 or 800
        // (±DEFAULT_RADIUS), y 15 and z 165, turned -90 or 90 degrees about Y. As children of the
        // spheres they follow each sphere's transform, including its negative X scale.
        meshes[0].addChild(createPlane(440, -DEFAULT_RADIUS, 15, 165, logoMaterial, -90));
        meshes[0].addChild(createPlane(440, DEFAULT_RADIUS, 15, 165, logoMaterial, 90));
        meshes[1].addChild(createPlane(440, -DEFAULT_RADIUS, 15, 165, logoMaterial, -90));
        meshes[1].addChild(createPlane(440, DEFAULT_RADIUS, 15, 165, logoMaterial, 90));

        FishEyeTexture mTexture = ds.getTexture();
        imageMaterials = new org.rajawali3d.materials.Material[meshes.length];
        videoMaterials = new org.rajawali3d.materials.Material[meshes.length];
        ArLog.log("TAG", "init material");

        for (int i = 0; i < meshes.length; ++i) {
            // The lens index wraps by the lens count: with two lenses, mesh 0 uses lens 0 and mesh
            // 1 uses lens 1; with one lens, both meshes use lens 0.
            FishEyeLens lens = mTexture.getLens(i % mTexture.getCount());

            org.rajawali3d.materials.shaders.VertexShader vertexShader = new VertexShader(R.raw.simple_vertex_shader);

            String fragmentShader = RawShaderLoader.fetch(R.raw.stitch_3d_image_fragment_shader);
            ShaderMaterial imageMaterial = new ShaderMaterial(fragmentShader);

            String videoFragmentShader = ShaderUtils.toVideoShader(fragmentShader);

            ShaderMaterial videoMaterial = new ShaderMaterial(videoFragmentShader);

            vertexShader.setNeedsBuild(false);
            imageMaterial.setNeedsBuild(false);
            videoMaterial.setNeedsBuild(false);
            // Each material gets its own lens blend width and its mesh position (0 or 1) as
            // uIndex, and the image and video variants get identical values.
            imageMaterial.setUniform("uBlendAngle", lens.getBlendWidth());
            imageMaterial.setUniform("uIndex", i);
            videoMaterial.setUniform("uBlendAngle", lens.getBlendWidth());
            videoMaterial.setUniform("uIndex", i);

            org.rajawali3d.materials.Material material = new org.rajawali3d.materials.Material(vertexShader, imageMaterial);
            material.setColorInfluence(0.0f);
            imageMaterials[i] = material;

            material = new org.rajawali3d.materials.Material(vertexShader, videoMaterial);
            material.setColorInfluence(0.0f);
            videoMaterials[i] = material;
        }
    }

    /**
     * Builds a double-sided plane with 4 by 4 segments, so the logo shows from either side. The
     * caller supplies its position, its Y rotation and the shared material.
     */
    private org.rajawali3d.primitives.Plane createPlane(float size, float x, float y, float z,
                            org.rajawali3d.materials.Material mMaterial, float rotY) {
        org.rajawali3d.primitives.Plane mPlane = new org.rajawali3d.primitives.Plane(size, size, 4, 4);
        mPlane.setDoubleSided(true);
        mPlane.setRotY(rotY);
        mPlane.setX(x);
        mPlane.setY(y);
        mPlane.setZ(z);
        mPlane.setTransparent(true);
        mPlane.setMaterial(mMaterial);
        return mPlane;
    }

    @Override
    public void updateModel(DataSource ds) {
        // Both spheres have their lens data refreshed on every call, outside the one-time build; a
        // null data source skips the refresh.
        super.updateModel(ds);
        if(ds!=null){
            ((FishEyeSphere)meshes[0]).updateLens(ds.getTexture());
            ((FishEyeSphere)meshes[1]).updateLens(ds.getTexture());
        }
    }

}
