/*
 * Source backed by a GPU texture of a given width and height, built through
 * SourceFactory.createTexture. Its data is the texture id from getTextureId, which is -1 here. Its
 * FishEyeTexture comes only from a path passed to setPath or stored in path.
 */
package com.melsatra.insta360.arutils.source;

import android.text.TextUtils;

import com.melsatra.insta360.arutils.texture.FishEyeTexture;

public class TextureSource extends BaseSource {

    private int width;
    private int height;
    /**
     * Only stored and returned by the accessors below; nothing in this class reads it.
     */
    private boolean flag;

    public TextureSource(int w, int h) {
        this.width = w;
        this.height = h;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    public boolean isFlag() {
        return flag;
    }

    public void setFlag(boolean flag) {
        this.flag = flag;
    }

    @Override
    public SourceType getType() {
        return SourceType.TEXTURE;
    }

    public Integer getTextureId() {
        return -1;
    }

    @Override
    public Object getData() {
        return getTextureId();
    }

    @Override
    public boolean isLoaded() {
        if (texture == null) {
            getTexture();
        }
        return loaded;
    }

    @Override
    public FishEyeTexture getTexture() {
        // Unlike the image and bitmap sources, there is no empty fallback, so this returns null
        // until a path parses. Each call then retries, and isLoaded stays false.
        if (texture == null) {
            if (!TextUtils.isEmpty(path)) {
                loadTexture(path);
            }
            if (texture != null) {
                loaded = true;
            }
        }
        return texture;
    }


}
