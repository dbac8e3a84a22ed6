/*
 * Draws a flat rectangular sticker as a grid of quads in the Z plane, sized width by height, and
 * textures it through a custom fragment shader. On every parameter pass, the shader receives the
 * circle size and radius, the angle in radians, the rotation, a fixed 180-degree X rotation, and
 * the current pre and post matrices as uniforms. initModel copies the owning model's matrices and
 * builds the grid once, and initMaterial builds the material once; a flag guards each, so repeated
 * calls do nothing. The geometry itself never uses the matrices; they reach only the shader. With
 * DEBUG set, the grid is drawn as white line strips without UVs.
 */
package com.melsatra.insta360.sdk.render.renderer.model.sticker;

import android.opengl.GLES20;
import android.util.Log;

import com.melsatra.insta360.sdk.R;
import com.melsatra.insta360.sdk.render.renderer.model.RenderModel;

import com.melsatra.insta360.sdk.render.ext3d.material.ShaderMaterial;

import org.rajawali3d.Object3D;
import org.rajawali3d.materials.Material;
import org.rajawali3d.materials.shaders.FragmentShader;
import org.rajawali3d.materials.shaders.VertexShader;
import org.rajawali3d.materials.textures.ATexture;
import org.rajawali3d.math.Matrix4;
import org.rajawali3d.math.vector.Vector3;
import org.rajawali3d.util.RawShaderLoader;

public class PlanarStickerModel extends Object3D implements ISticker {

    private static final String TAG = SphericalStickerModel.class.getSimpleName();

    protected String mName;

    private Matrix4 mPreMatrix = new Matrix4();
    private Matrix4 mPostMatrix = new Matrix4();

    /**
     * The 100 by 50 grid gives 101 × 51 = 5151 vertices and 100 × 50 × 2 = 10000 triangles.
     */
    private int mSegmentsW = 100;
    private int mSegmentsH = 50;
    private boolean mHasUVs = true;
    private boolean mHasColors = false;
    /**
     * Selects the plane the grid lies in. It is fixed at Z here, so only the Z branches in
     * buildGeometry run.
     */
    private Vector3.Axis mAxis = Vector3.Axis.Z;

    private int mWidth;
    private int mHeight;
    private int mCircleWidth;
    private int mCircleHeight;
    private float mCircleRadius;
    private float mAngle;
    private float mRotation;

    private boolean materialInitialized = false;
    private boolean modelInitialized = false;

    private ATexture mTexture;

    public PlanarStickerModel(String name, int width, int height, int circleWidth, int circleHeight, float circleRadius, double angle, float rotation, ATexture texture) {
        mName = name;

        mWidth = width;
        mHeight = height;
        mTexture = texture;

        mCircleWidth = circleWidth;
        mCircleHeight = circleHeight;
        mCircleRadius = circleRadius;
        // The angle is given in degrees but kept in radians, which is the form sent to the shader
        // as uAngle.
        mAngle = (float) Math.toRadians(angle);
        Log.i("PlanarStickerModel", "mAngle:" + mAngle);

        // Mirrors the sticker along X and renders its back faces.
        setScaleX(-1.0);
        setBackSided(true);
        mHasUVs = true;
        mHasColors = false;

        mRotation = rotation;

        Log.i(TAG, " mAngle:" + angle + " rotation:" + rotation);

        // Debug mode replaces texturing with per-vertex white colours and line strips. mHasUVs and
        // mHasColors must be set before buildGeometry so it allocates the matching arrays.
        if (DEBUG) {
            mDrawingMode = GLES20.GL_LINE_STRIP;
            mHasUVs = false;
            mHasColors = true;
            this.setTransparent(false);
            this.setColor(0xffffff);
        }
    }

    @Override
    public void setPreMatrix(Matrix4 matrix) {
        // Keeps the caller's instance rather than a copy. Later changes to that matrix show up in
        // the shader, because applyParams reads this field on every pass.
        mPreMatrix = matrix;
    }

    public Matrix4 getPreMatrix() {
        return mPreMatrix;
    }

    @Override
    public void setPostMatrix(Matrix4 matrix) {
        mPostMatrix = matrix;
    }

    public Matrix4 getPostMatrix() {
        return mPostMatrix;
    }

    @Override
    public ATexture getTexture() {
        return mTexture;
    }

    @Override
    public String getName() {
        // The name comes from the texture, so two stickers that share a texture report the same
        // name.
        return mTexture.getTextureName();
    }

    @Override
    public void initMaterial() {
        if (!materialInitialized) {
            materialInitialized = true;
            // This X rotation is captured by the anonymous shader and sent as uMatrix on every
            // pass.
            Matrix4 matrix = new Matrix4();
            matrix.rotate(Vector3.Axis.X, 180.0);
            VertexShader vs = new VertexShader(R.raw.simple_vertex_shader);
            FragmentShader fs = new ShaderMaterial(RawShaderLoader.fetch(R.raw.simple_planar_logo_shader)) {
                @Override
                public void applyParams() {
                    super.applyParams();

                    setUniform1f("uWidth", mWidth * 1.0f);
                    setUniform1f("uHeight", mHeight * 1.0f);
                    setUniform1f("uCircleWidth", mCircleWidth * 1.0f);
                    setUniform1f("uCircleHeight", mCircleHeight * 1.0f);
                    setUniform1f("uCircleRadius", mCircleRadius * 1.0f);
                    setUniform1f("uRotation", mRotation * 1.0f);
                    setUniform1f("uAngle", mAngle * 1.0f);
                    setUniformMatrix4fv("uMatrix", matrix.getFloatValues());
                    setUniformMatrix4fv("uPreMatrix", mPreMatrix.getFloatValues());
                    setUniformMatrix4fv("uPostMatrix", mPostMatrix.getFloatValues());
                }
            };

            Log.i(TAG, "mCircleWidth:" + mCircleWidth + " mCircleHeight:" + mCircleHeight + " mCircleRadius:" + mCircleRadius + " mAngle:" + mAngle);

            Material material = new Material(vs, fs);
            // Both shaders run their loaded source unchanged instead of generating code.
            vs.setNeedsBuild(false);
            fs.setNeedsBuild(false);
            material.setColorInfluence(0.0f);
            material.setColor(0);
            // If the texture cannot be added, the error is printed and the material is still
            // assigned, just without that texture.
            try {
                material.addTexture(mTexture);
            } catch (ATexture.TextureException e) {
                e.printStackTrace();
            }
            setMaterial(material);
        }
    }

    @Override
    public void initModel(RenderModel model) {
        if (!modelInitialized) {
            // Clones so that later changes to the owning model's matrices do not alter this
            // sticker until setPreMatrix or setPostMatrix is called.
            mPreMatrix = model.getPreMatrix().clone();
            mPostMatrix = model.getPostMatrix().clone();
            buildGeometry();
            modelInitialized = true;
        }
    }

    @Override
    public void updateVertices() {
    }

    @Override
    public void updateUVs() {
    }

    private void buildGeometry() {
        // With the default 100 × 50 grid this gives 5151 vertices, 15453 position floats, 10302 UV
        // floats and 30000 indices.
        int numberOfVertices = (mSegmentsW + 1) * (mSegmentsH + 1);
        int numberOfVerticesSpace = numberOfVertices * 3;
        int numberOfUVs = (mSegmentsH + 1) * (mSegmentsW + 1) * 2;
        int numberOfIndices = (mSegmentsW * mSegmentsH) * 2 * 3;

        float[] vertices = new float[numberOfVerticesSpace];
        float[] textureCoords = null;
        if (mHasUVs) textureCoords = new float[numberOfUVs];
        float[] normals = new float[numberOfVerticesSpace];
        float[] colors = null;
        if (mHasColors) colors = new float[numberOfVertices * 4];
        int[] indices = new int[numberOfIndices];

        int indexCount = 0;
        int uvIndex = 0;
        for (int i = 0; i <= mSegmentsW; ++i) {
            for (int j = 0; j <= mSegmentsH; ++j) {
                // x runs from -width/2 at i = 0 to +width/2 at i = mSegmentsW, so the quad is
                // centred on the origin; y behaves the same with height.
                float x = ((float) (i) / mSegmentsW - 0.5f) * mWidth;
                float y = ((float) (j) / mSegmentsH - 0.5f) * mHeight;
                if (mAxis == Vector3.Axis.X) {
                    vertices[indexCount] = 0;
                    vertices[indexCount + 1] = x;
                    vertices[indexCount + 2] = y;
                } else if (mAxis == Vector3.Axis.Y) {
                    vertices[indexCount] = x;
                    vertices[indexCount + 1] = 0;
                    vertices[indexCount + 2] = y;
                } else if (mAxis == Vector3.Axis.Z) {
                    vertices[indexCount] = x;
                    vertices[indexCount + 1] = y;
                    vertices[indexCount + 2] = 0;
                }

                if (mHasUVs) {
                    // UVs are flipped on both axes: i = 0 gives u = 1 and i = mSegmentsW gives u =
                    // 0.
                    textureCoords[uvIndex++] = 1.0f - (float) i / mSegmentsW;
                    textureCoords[uvIndex++] = 1.0f - (float) j / mSegmentsH;
                }

                normals[indexCount] = mAxis == Vector3.Axis.X ? 1 : 0;
                normals[indexCount + 1] = mAxis == Vector3.Axis.Y ? 1 : 0;
                normals[indexCount + 2] = mAxis == Vector3.Axis.Z ? 1 : 0;

                indexCount += 3;
            }
        }
        int a, b, c, d;
        // Vertices were stored column by column with mSegmentsH + 1 per column, so grid point (i,
        // j) is at index i × 51 + j. a and b are the two corners of one column, and c and d the
        // matching corners of the next.
        int faceVertexUvs0 = mSegmentsH + 1;
        indexCount = 0;
        for (int i = 0; i < mSegmentsW; ++i) {
            for (int j = 0; j < mSegmentsH; ++j) {
                a = i * faceVertexUvs0 + j;
                b = i * faceVertexUvs0 + j + 1;
                c = (i + 1) * faceVertexUvs0 + j;
                d = (i + 1) * faceVertexUvs0 + j + 1;

                // Two triangles per cell. The Y-plane branch lists the corners in the opposite
                // order, which reverses the winding for that plane.
                if (mAxis == Vector3.Axis.X || mAxis == Vector3.Axis.Z) {

                    indices[indexCount++] = c;
                    indices[indexCount++] = d;
                    indices[indexCount++] = a;

                    indices[indexCount++] = d;
                    indices[indexCount++] = b;
                    indices[indexCount++] = a;

                } else {

                    indices[indexCount++] = c;
                    indices[indexCount++] = a;
                    indices[indexCount++] = d;

                    indices[indexCount++] = d;
                    indices[indexCount++] = a;
                    indices[indexCount++] = b;

                }
            }
        }
        if (mHasColors) {
            // Opaque white for every vertex, used only by the debug line drawing.
            for (int i = 0; i < numberOfVertices * 4; i += 4) {
                colors[i] = 1.0f;
                colors[i + 1] = 1.0f;
                colors[i + 2] = 1.0f;
                colors[i + 3] = 1.0f;
            }
        }
        // Hands the arrays to the object's geometry. textureCoords or colors is null when its flag
        // is off.
        setData(vertices, normals, textureCoords, colors, indices, true);
    }

}
