package com.melsatra.insta360.sdk.render.source;

/**
 * The renderer side of SourceManager: asked to reload the texture or rebuild the model when the
 * current source changes.
 */
public interface SourceListener {

    boolean setTextureDirty();

    boolean setModelDirty();
}
