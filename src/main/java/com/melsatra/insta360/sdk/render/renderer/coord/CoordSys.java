package com.melsatra.insta360.sdk.render.renderer.coord;

import org.rajawali3d.c_2;
import org.rajawali3d.j.a.b_2;
import org.rajawali3d.m.a_2;

/**
 * Three CoordAxis children for X, Y and Z, each 11 units of 100 with line width 10. The scene id
 * serves as their material name.
 */
public class CoordSys extends c_2 {

    private a_2 scene;
    private boolean initialized = false;
    private CoordAxis axisX;
    private CoordAxis axisY;
    private CoordAxis axisZ;

    public CoordSys(a_2 scene) {
        this.scene = scene;
    }

    private void createAxes() {
        axisX = new CoordAxis(scene.getId(), b_2.a_2.X, 11, 10);
        axisY = new CoordAxis(scene.getId(), b_2.a_2.Y, 11, 10);
        axisZ = new CoordAxis(scene.getId(), b_2.a_2.Z, 11, 10);
        addChild(axisX);
        addChild(axisY);
        addChild(axisZ);
    }

    // the axes are created lazily on the first render
    @Override
    public void render(org.rajawali3d.d.a_2 camera, org.rajawali3d.j.a_2 projMatrix,
            org.rajawali3d.j.a_2 vMatrix,
            org.rajawali3d.j.a_2 vpMatrix, org.rajawali3d.j.a_2 parentMatrix,
            org.rajawali3d.i.a_2 substituteMaterial) {
        // Set before createAxes, so the axes are added exactly once even if creation fails.
        if (!initialized) {
            initialized = true;
            createAxes();
        }

        super.render(camera, projMatrix, vMatrix, vpMatrix, parentMatrix, substituteMaterial);
    }
}
