package com.melsatra.insta360.sdk.render.renderer.model.sticker;

import android.content.Context;
import android.graphics.BitmapFactory;

import com.melsatra.insta360.sdk.render.renderer.model.RenderModel;

import org.rajawali3d.materials.textures.Texture;
import org.rajawali3d.math.Quaternion;
import org.rajawali3d.math.vector.Vector3;

/**
 * Builds the logo stickers: a cap on the sphere for spherical views, a patch over the plane for
 * flat exports.
 */
public class StickerFactory {

    // Just inside the sphere, so the cap draws over the panorama.
    private static final float STICKER_RADIUS = RenderModel.DEFAULT_RADIUS - 10;
    private static final int SEGMENTS = 64;
    // The plane of the flat models: 2 by 1 halves, see PlanarRenderModel.
    private static final int PLANE_WIDTH = 4;
    private static final int PLANE_HEIGHT = 2;

    public static StickerInfo createStickerInfo(String name, Integer resid, int angle, int rotation) {
        return new StickerInfo(name, resid, angle, Vector3.NEG_Y, rotation);
    }

    /**
     * A cap covering angle degrees around center (a direction from the sphere's centre).
     */
    public static ISticker createByAngle(Context context, String rendererId, String name, int resid,
                                         double angle, Vector3 center, float rotation) {
        SphericalStickerModel sticker = new SphericalStickerModel(name, STICKER_RADIUS, SEGMENTS, 0, 0, 1.0f,
                angle, rotation, new Texture(name, resid));
        sticker.setName(name);
        // The cap is built around the nadir; other centres turn it there.
        if (!center.equals(Vector3.NEG_Y)) {
            sticker.setOrientation(Quaternion.createFromRotationBetween(Vector3.NEG_Y, center));
        }
        return sticker;
    }

    /**
     * The same logo for a flat (equirectangular) output, where the cap becomes a band at the
     * bottom of the plane.
     */
    public static ISticker createPlanarLogo(Context context, String rendererId, String name, int resid,
                                            double angle, float rotation) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeResource(context.getResources(), resid, options);
        int size = Math.max(1, Math.min(options.outWidth, options.outHeight));
        return new PlanarStickerModel(name, PLANE_WIDTH, PLANE_HEIGHT, size, size, size / 2.0f,
                angle, rotation, new Texture(name, resid));
    }
}
