/*
 * Groups three CoordAxis children for X, Y and Z, each 11 units long with line width 10, under one
 * Object3D tied to a BasePanoRenderer whose id is passed as each axis's material name. The axes
 * are created on the first render call, not at construction.
 */
package com.melsatra.insta360.sdk.render.renderer.coord;

import org.rajawali3d.Object3D;
import org.rajawali3d.math.vector.Vector3;
import com.melsatra.insta360.sdk.render.renderer.BasePanoRenderer;

public class CoordSys extends Object3D {

    private BasePanoRenderer scene;
    private boolean initialized = false;
    private CoordAxis axisX;
    private CoordAxis axisY;
    private CoordAxis axisZ;

    public CoordSys(BasePanoRenderer scene) {
        this.scene = scene;
    }

    private void createAxes() {
        axisX = new CoordAxis(scene.getId(), Vector3.Axis.X, 11, 10);
        axisY = new CoordAxis(scene.getId(), Vector3.Axis.Y, 11, 10);
        axisZ = new CoordAxis(scene.getId(), Vector3.Axis.Z, 11, 10);
        addChild(axisX);
        addChild(axisY);
        addChild(axisZ);
    }

    // the axes are created lazily on the first render
    @Override
    public void render(org.rajawali3d.cameras.Camera camera, org.rajawali3d.math.Matrix4 projMatrix,
            org.rajawali3d.math.Matrix4 vMatrix,
            org.rajawali3d.math.Matrix4 vpMatrix, org.rajawali3d.math.Matrix4 parentMatrix,
            org.rajawali3d.materials.Material substituteMaterial) {
        // The flag is set before createAxes, so the three axes are added only once across all
        // later renders.
        if (!initialized) {
            initialized = true;
            createAxes();
        }

        super.render(camera, projMatrix, vMatrix, vpMatrix, parentMatrix, substituteMaterial);
    }
}
