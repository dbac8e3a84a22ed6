package com.melsatra.insta360.sdk.render.renderer.model.sticker;

import com.melsatra.insta360.sdk.render.renderer.model.RenderModel;

import org.rajawali3d.Object3D;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The stickers of one render model. A sticker is built against the model's matrices and camera and
 * added to the model's innermost layer under its name.
 */
public class StickerManager {

    // Size of the current viewport, which the stickers sized in pixels are measured against.
    public static int sViewPortWidth = 1;
    public static int sViewPortHeight = 1;

    private final RenderModel model;
    private final Map<String, ISticker> stickers = new ConcurrentHashMap<>();

    public StickerManager(RenderModel model) {
        this.model = model;
    }

    public void addSticker(String name, ISticker sticker) {
        sticker.initModel(model);
        sticker.initMaterial();
        model.addChildByName(name, (Object3D) sticker);
        stickers.put(name, sticker);
    }

    /**
     * Forgets the sticker. Its object stays in the model until the caller destroys it on the GL
     * thread.
     */
    public ISticker removeSticker(String name) {
        return stickers.remove(name);
    }

    public ISticker getSticker(String name) {
        return stickers.get(name);
    }
}
