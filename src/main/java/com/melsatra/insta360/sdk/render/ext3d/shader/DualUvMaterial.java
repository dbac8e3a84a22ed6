package com.melsatra.insta360.sdk.render.ext3d.shader;

import android.opengl.GLES20;

import org.rajawali3d.materials.shaders.VertexShader;

import java.nio.FloatBuffer;

/**
 * Vertex shader for meshes that sample two lenses at once: besides the position and the first
 * lens's UV it passes the second lens's UV (aTextureCoord2) and the blend weight of the first lens
 * (aAlpha) on to the fragment shader. The mesh hands in those two per-vertex arrays.
 */
public class DualUvMaterial extends VertexShader {

    private static final String SOURCE =
            "uniform mat4 uMVPMatrix;\n"
                    + "attribute vec4 aPosition;\n"
                    + "attribute vec2 aTextureCoord;\n"
                    + "attribute vec2 aTextureCoord2;\n"
                    + "attribute float aAlpha;\n"
                    + "varying vec2 vTextureCoord;\n"
                    + "varying vec2 vTextureCoord2;\n"
                    + "varying float vAlpha;\n"
                    + "void main() {\n"
                    + "    gl_Position = uMVPMatrix * aPosition;\n"
                    + "    vTextureCoord = aTextureCoord;\n"
                    + "    vTextureCoord2 = aTextureCoord2;\n"
                    + "    vAlpha = aAlpha;\n"
                    + "}\n";

    private FloatBuffer secondUVs;
    private FloatBuffer alphas;

    public DualUvMaterial() {
        super(SOURCE);
    }

    public void setSecondUVs(FloatBuffer secondUVs, FloatBuffer alphas) {
        this.secondUVs = secondUVs;
        this.alphas = alphas;
    }

    @Override
    public void applyParams() {
        super.applyParams();
        bind("aTextureCoord2", 2, secondUVs);
        bind("aAlpha", 1, alphas);
    }

    private void bind(String name, int size, FloatBuffer buffer) {
        if (buffer == null) {
            return;
        }
        int location = getAttribLocation(mProgramHandle, name);
        if (location >= 0) {
            buffer.position(0);
            GLES20.glEnableVertexAttribArray(location);
            GLES20.glVertexAttribPointer(location, size, GLES20.GL_FLOAT, false, 0, buffer);
        }
    }
}
