/*
 * Collects uniform values by name, in insertion order. Each time applyParams runs it sends all of
 * them, after the base shader's own parameters, with matrices going as 4x4 float arrays.
 */
package com.melsatra.insta360.sdk.render.ext3d.material;

import android.opengl.GLES20;

import org.rajawali3d.materials.shaders.FragmentShader;
import org.rajawali3d.math.Matrix4;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * A fragment shader from source text whose uniforms are set by name and sent on every
 * applyParams.
 */
public class ShaderMaterial extends FragmentShader {

    /**
     * Holds Float, Integer or Matrix4 values. A later set for the same name replaces the earlier
     * value but keeps its place in the order.
     */
    private final Map<String, Object> uniforms = new LinkedHashMap<>();

    public ShaderMaterial(String fragmentShader) {
        super(fragmentShader);
    }

    public void setUniform(String name, float value) {
        uniforms.put(name, value);
    }

    public void setUniform(String name, int value) {
        uniforms.put(name, value);
    }

    public void setUniformValue(String name, float value) {
        uniforms.put(name, value);
    }

    public void setUniformValue(String name, Matrix4 value) {
        uniforms.put(name, value);
    }

    /**
     * Sends the matrix at once instead of storing it, so it reaches the program that is current on
     * the GL thread.
     */
    public void setUniformMatrix4fv(String name, float[] value) {
        GLES20.glUniformMatrix4fv(getUniformLocation(mProgramHandle, name), 1, false, value, 0);
    }

    @Override
    public void applyParams() {
        super.applyParams();
        for (Map.Entry<String, Object> uniform : uniforms.entrySet()) {
            Object value = uniform.getValue();
            if (value instanceof Float) {
                setUniform1f(uniform.getKey(), (Float) value);
            } else if (value instanceof Integer) {
                setUniform1i(uniform.getKey(), (Integer) value);
            } else {
                setUniformMatrix4fv(uniform.getKey(), ((Matrix4) value).getFloatValues());
            }
        }
    }
}
