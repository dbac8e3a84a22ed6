/*
 * The sampler kind a renderer uses: a regular 2D texture or an external OES texture.
 */
package com.melsatra.arcompose;

public enum TextureType {
    GL2_2D,
    GL2_OES
}
