package com.melsatra.insta360.sdk.render.util;

import org.rajawali3d.cameras.Camera;
import org.rajawali3d.cameras.OrthographicCamera;

/**
 * Cameras for the render models and for the renderer's layer pass.
 */
public class ImageUtils {

    // The spheres have radius 800 and the strategies move the camera up to about 1600 away.
    private static final double FAR_PLANE = 5000;

    /**
     * Perspective camera for the spherical models.
     */
    public static Camera createCamera(String name) {
        Camera camera = new Camera();
        camera.setNearPlane(1);
        camera.setFarPlane(FAR_PLANE);
        return camera;
    }

    /**
     * Orthographic camera that shows width by height world units, for the planar models.
     */
    public static Camera createCamera(String name, int width, int height) {
        OrthographicCamera camera = new OrthographicCamera();
        camera.setNearPlane(0.1);
        camera.setFarPlane(FAR_PLANE);
        // The projection spans -1..1 vertically before the zoom.
        camera.setZoom(2.0 / height);
        camera.setProjectionMatrix(width, height);
        return camera;
    }

    /**
     * Perspective camera with an off-centre frustum given as four angles in degrees.
     */
    public static Camera createFovCamera(String name, double left, double right, double bottom, double top) {
        Camera camera = createCamera(name);
        camera.updatePerspective(left, right, bottom, top);
        return camera;
    }

    /**
     * Camera of the renderer's layer pass. The layers are screen quads, which draw with their own
     * 2D camera, so this one only has to exist.
     */
    public static Camera forRenderer(String rendererId) {
        return createCamera(rendererId);
    }
}
