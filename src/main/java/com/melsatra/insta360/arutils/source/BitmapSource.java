/*
 * Wraps an in-memory Bitmap with an optional texture path. The path's FishEyeTexture is parsed on
 * the first getTexture or isLoaded call.
 */
package com.melsatra.insta360.arutils.source;

import android.graphics.Bitmap;
import android.text.TextUtils;

import com.melsatra.insta360.arutils.texture.FishEyeTexture;

public class BitmapSource extends BaseSource<Bitmap> {

    public BitmapSource(Bitmap data) {
        super.data = data;
    }

    public BitmapSource(Bitmap data, String path) {
        super.data = data;
        // The path is stored without parsing; getTexture parses it later.
        super.path = path;
    }

    @Override
    public SourceType getType() {
        return SourceType.BITMAP;
    }

    @Override
    public FishEyeTexture getTexture() {
        if (texture == null) {
            if (!TextUtils.isEmpty(path)) {
                loadTexture(path);
            }
            // With no path or a failed parse, the empty default texture is stored and loaded stays
            // false. Because texture is then non-null, later calls return it without parsing
            // again.
            if (texture == null) {
                texture = createEmptyTexture();
            } else {
                loaded = true;
            }
        }
        return texture;
    }

    @Override
    public boolean isLoaded() {
        if (texture == null) {
            getTexture();
        }
        return loaded;
    }
}
