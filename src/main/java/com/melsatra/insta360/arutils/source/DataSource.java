/*
 * Contract every media source meets: its data, type, spherical layout, texture path and parsed
 * texture, string parameters and loaded state.
 */
package com.melsatra.insta360.arutils.source;

import com.melsatra.insta360.arutils.texture.FishEyeTexture;

public interface DataSource<T> {

    void setPath(String path);

    String getPath();

    T getData();

    SourceType getType();

    SphericalType getSphericalType();

    FishEyeTexture getTexture();

    void putParam(String key, String value);

    String getParam(String key);

    boolean isLoaded();

}
