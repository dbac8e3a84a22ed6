/*
 * Draws a whole texture into a framebuffer as one textured quad. init builds the vertex data and
 * links a program whose sampler matches the texture type. render binds the target framebuffer,
 * applies the texture matrix to the coordinates and draws a four-vertex strip. init must come
 * before render, on a thread with the GL context current, and setTargetFb must be called before
 * render to draw anywhere but framebuffer 0.
 */
package com.melsatra.arcompose;

import android.opengl.GLES20;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;

/**
 * Draws a 2D or external texture over the whole target, through the texture's transform matrix.
 */
public class DefaultTexRenderer implements Renderer {

    private static final String VERTEX_SHADER =
            "uniform mat4 uTexMatrix;\n" +
            "attribute vec4 aPosition;\n" +
            "attribute vec4 aTexCoord;\n" +
            "varying vec2 vTexCoord;\n" +
            "void main() {\n" +
            "    gl_Position = aPosition;\n" +
            "    vTexCoord = (uTexMatrix * aTexCoord).xy;\n" +
            "}\n";
    private static final String FRAGMENT_SHADER_2D =
            "precision mediump float;\n" +
            "varying vec2 vTexCoord;\n" +
            "uniform sampler2D sTexture;\n" +
            "void main() {\n" +
            "    gl_FragColor = texture2D(sTexture, vTexCoord);\n" +
            "}\n";
    private static final String FRAGMENT_SHADER_OES =
            "#extension GL_OES_EGL_image_external : require\n" +
            "precision mediump float;\n" +
            "varying vec2 vTexCoord;\n" +
            "uniform samplerExternalOES sTexture;\n" +
            "void main() {\n" +
            "    gl_FragColor = texture2D(sTexture, vTexCoord);\n" +
            "}\n";
    /**
     * Bind target for external textures, for which GLES20 has no constant.
     */
    private static final int GL_TEXTURE_EXTERNAL_OES = 0x8D65;

    private TextureType mType;
    private int mWidth;
    private int mHeight;
    private boolean mFlipY;
    private int mProgram;
    /**
     * Framebuffer that render draws into; it stays 0, the surface's default framebuffer, until
     * setTargetFb changes it.
     */
    private int mTargetFb;
    private FloatBuffer mVertices;

    /**
     * @param flipY draw the texture upside down, as glReadPixels wants it
     */
    public DefaultTexRenderer(TextureType type, int width, int height, boolean flipY) {
        mType = type;
        mWidth = width;
        mHeight = height;
        mFlipY = flipY;
    }

    @Override
    public int init() {
        // With flipY, the top vertices get t=0 and the bottom ones t=1, so the image is stored
        // upside down. glReadPixels, which returns the bottom row first, then yields the rows
        // top-down.
        float top = mFlipY ? 0f : 1f, bottom = 1f - top;
        // x, y, s, t of a strip covering the target
        float[] vertices = {-1, -1, 0, bottom, 1, -1, 1, bottom, -1, 1, 0, top, 1, 1, 1, top};
        // Direct buffer in native order, 4 bytes per float, so GL can read it as client vertex
        // memory.
        mVertices = ByteBuffer.allocateDirect(vertices.length * 4).order(ByteOrder.nativeOrder()).asFloatBuffer();
        mVertices.put(vertices).position(0);
        mProgram = GLES20.glCreateProgram();
        int vertexShader = compile(GLES20.GL_VERTEX_SHADER, VERTEX_SHADER);
        int fragmentShader = compile(GLES20.GL_FRAGMENT_SHADER,
                mType == TextureType.GL2_OES ? FRAGMENT_SHADER_OES : FRAGMENT_SHADER_2D);
        GLES20.glAttachShader(mProgram, vertexShader);
        GLES20.glAttachShader(mProgram, fragmentShader);
        GLES20.glLinkProgram(mProgram);
        // Shaders can be deleted once linked; the program keeps them until it is deleted itself.
        GLES20.glDeleteShader(vertexShader);
        GLES20.glDeleteShader(fragmentShader);
        int[] linked = new int[1];
        GLES20.glGetProgramiv(mProgram, GLES20.GL_LINK_STATUS, linked, 0);
        // Compile status is not checked on its own; a shader that failed to compile makes the link
        // fail, giving -1.
        return linked[0] == GLES20.GL_TRUE ? 0 : -1;
    }

    private static int compile(int type, String source) {
        int shader = GLES20.glCreateShader(type);
        GLES20.glShaderSource(shader, source);
        GLES20.glCompileShader(shader);
        return shader;
    }

    @Override
    public void deInit() {
        // Zeroing the name makes a second deInit call glDeleteProgram(0), which GL ignores.
        GLES20.glDeleteProgram(mProgram);
        mProgram = 0;
    }

    @Override
    public int render(int textureId, float[] matrix) {
        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, mTargetFb);
        GLES20.glViewport(0, 0, mWidth, mHeight);
        GLES20.glUseProgram(mProgram);
        GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
        // This bind target must match the sampler type of the shader chosen in init.
        GLES20.glBindTexture(mType == TextureType.GL2_OES ? GL_TEXTURE_EXTERNAL_OES : GLES20.GL_TEXTURE_2D, textureId);
        GLES20.glUniformMatrix4fv(GLES20.glGetUniformLocation(mProgram, "uTexMatrix"), 1, false, matrix, 0);
        int position = GLES20.glGetAttribLocation(mProgram, "aPosition");
        int texCoord = GLES20.glGetAttribLocation(mProgram, "aTexCoord");
        mVertices.position(0);
        // The stride of 16 bytes is four floats per vertex: position reads x,y starting at float
        // 0, and texCoord reads s,t starting at float 2.
        GLES20.glVertexAttribPointer(position, 2, GLES20.GL_FLOAT, false, 16, mVertices);
        mVertices.position(2);
        GLES20.glVertexAttribPointer(texCoord, 2, GLES20.GL_FLOAT, false, 16, mVertices);
        GLES20.glEnableVertexAttribArray(position);
        GLES20.glEnableVertexAttribArray(texCoord);
        GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, 4);
        return 0;
    }

    @Override
    public void setTargetFb(int framebuffer) {
        mTargetFb = framebuffer;
    }
}
