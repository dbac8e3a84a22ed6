/*
 * The factory contract that builds a pano renderer for a data source. TextureComposer implements
 * it, and TextureAdapter calls it during init.
 */
package com.melsatra.insta360.export.compose;

import com.melsatra.insta360.arutils.source.DataSource;
import com.melsatra.insta360.sdk.render.renderer.Insta360PanoRenderer;

public interface RendererFactory2 {
    Insta360PanoRenderer createRenderer(DataSource dataSource);
}
