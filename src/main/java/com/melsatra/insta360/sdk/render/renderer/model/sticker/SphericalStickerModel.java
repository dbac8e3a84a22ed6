/*
 * Draws a sticker as a spherical cap. Its rings run from the pole out to a polar angle
 * angleRadians, with segmentsW steps around and the given radius. The cap angle is either given in
 * degrees, or derived in initModel from a scale by unprojecting a width by height box and
 * measuring the angle between the rays through its opposite corners. Vertices are turned by the
 * inverses of a fixed 180-degree Y rotation, the post matrix and the pre matrix, so the cap
 * follows the owning model's transforms. UVs map polar angle to distance from the texture centre.
 * A frame counter, advanced on each render, is passed to the fragment shader.
 */
package com.melsatra.insta360.sdk.render.renderer.model.sticker;

import android.opengl.GLES20;
import android.util.Log;

import com.melsatra.insta360.sdk.R;
import com.melsatra.insta360.sdk.render.renderer.model.RenderModel;

import org.rajawali3d.Object3D;
import org.rajawali3d.cameras.Camera;
import org.rajawali3d.materials.Material;
import org.rajawali3d.materials.shaders.FragmentShader;
import org.rajawali3d.materials.shaders.VertexShader;
import org.rajawali3d.materials.textures.ATexture;
import org.rajawali3d.math.Matrix;
import org.rajawali3d.math.Matrix4;
import org.rajawali3d.math.vector.Vector3;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;

public class SphericalStickerModel extends Object3D implements ISticker {

    private static final String TAG = SphericalStickerModel.class.getSimpleName();

    protected String name;

    private int segmentsW;
    private boolean hasUVs = true;
    private boolean hasColors = false;

    private int width;
    private int height;
    private float uvScale;

    private float angleRadians;
    private float rotation;
    private float scale;

    private boolean materialInitialized = false;
    private boolean modelInitialized = false;

    private ATexture texture;
    private Matrix4 preMatrix = new Matrix4();
    private Matrix4 postMatrix = new Matrix4();
    private int frameCounter = 0;

    private float radius;

    /**
     * A float copy of π, so the ring and longitude arithmetic stays in float.
     */
    private final float PI = (float) Math.PI;

    /**
     * Angle constructor: scale stays 0, so initModel keeps this angle. A double argument can reach
     * only this overload; a float or int argument selects the scale constructor below.
     */
    public SphericalStickerModel(String name, float radius, int segmentsW, int width, int height, float uvScale, double angle, float rotation, ATexture texture) {
        this.name = name;

        this.radius = radius;
        this.segmentsW = segmentsW;
        this.texture = texture;

        this.width = width;
        this.height = height;
        this.uvScale = uvScale;
        angleRadians = (float) Math.toRadians(angle);
        this.rotation = rotation;

        Log.i(TAG, "mSegmentsW:" + segmentsW + " mAngle:" + angle + " rotation:" + rotation);

        if (DEBUG) {
            mDrawingMode = GLES20.GL_LINE_STRIP;
            this.hasUVs = false;
            this.hasColors = true;
            this.setTransparent(false);
            this.setColor(0xffffff);
        }
    }

    /**
     * Scale constructor: angleRadians stays 0 until initModel derives it from the camera. A scale
     * of 0 leaves the angle at 0.
     */
    public SphericalStickerModel(String name, float radius, int segmentsW, int width, int height, float uvScale, float scale, float rotation, ATexture texture) {
        this.name = name;

        this.radius = radius;
        this.segmentsW = segmentsW;
        this.texture = texture;

        this.width = width;
        this.height = height;
        this.uvScale = uvScale;
        this.rotation = rotation;
        this.scale = scale;

        Log.i(TAG, "mSegmentsW:" + segmentsW + " scale:" + scale + " rotation:" + rotation);

        if (DEBUG) {
            mDrawingMode = GLES20.GL_LINE_STRIP;
            this.hasUVs = false;
            this.hasColors = true;
            this.setTransparent(false);
            this.setColor(0xffffff);
        }
    }

    @Override
    public ATexture getTexture() {
        return texture;
    }

    @Override
    public void initMaterial() {
        if (!materialInitialized) {
            // Restarts the counter whenever the material is first built, so the shader's
            // uFrameCounter starts from zero.
            frameCounter = 0;
            materialInitialized = true;
            VertexShader vs = new VertexShader(R.raw.simple_vertex_shader);
            FragmentShader fs = new FragmentShader(R.raw.simple_logo_shader) {
                @Override
                public void applyParams() {
                    super.applyParams();

                    // Sends the counter, which render increments before each draw.
                    setUniform1i("uFrameCounter", frameCounter);
                }
            };

            Material material = new Material(vs, fs);
            vs.setNeedsBuild(false);
            fs.setNeedsBuild(false);
            material.setColorInfluence(0.0f);
            material.setColor(0);
            try {
                material.addTexture(texture);
            } catch (ATexture.TextureException e) {
                e.printStackTrace();
            }
            setMaterial(material);
        }
    }

    private double[] multiplyVector(Matrix4 m, double[] vec) {
        // Multiplies the 4×4 matrix by a homogeneous 4-vector and returns the raw result, without
        // dividing by w.
        final double[] mat = m.getDoubleValues();
        final double[] v = new double[4];
        Matrix.multiplyMV(v, 0, mat, 0, vec, 0);
        return v;
    }

    @Override
    public void initModel(RenderModel model) {
        if (!modelInitialized) {
            preMatrix = model.getPreMatrix().clone();
            postMatrix = model.getPostMatrix().clone();
            // Runs only for the scale constructor. The box corners are converted to normalised
            // device coordinates; for example, width 200 on a 1000-pixel viewport gives x = ±0.1.
            // They sit at depth 1 and are unprojected through the inverse of projection × view.
            if (angleRadians == 0 && scale != 0) {
                Camera camera = model.getCamera();
                Matrix4 p = camera.getProjectionMatrix();
                Matrix4 v = camera.getViewMatrix();
                Matrix4 pv = p.clone().multiply(v);
                Matrix4 inverse = new Matrix4();
                inverse.setAll(pv).inverse();

                double[] s1 = multiplyVector(inverse, new double[]{
                        width * 1.0f / StickerManager.sViewPortWidth / 2 * (-1),
                        height * 1.0f / StickerManager.sViewPortHeight / 2 * (-1),
                        1,
                        1
                });
                double[] s2 = multiplyVector(inverse, new double[]{
                        width * 1.0f / StickerManager.sViewPortWidth / 2,
                        height * 1.0f / StickerManager.sViewPortHeight / 2,
                        1,
                        1
                });
                Vector3 v1 = new Vector3(s1);
                Vector3 v2 = new Vector3(s2);
                Log.i("vec", "v1:" + v1 + " v2:" + v2);
                // Vector3.angle returns degrees, so the result is converted before scaling. For
                // example, rays 20° apart with scale 1.5 give 30°, about 0.524 rad.
                angleRadians = (float) Math.toRadians(v1.angle(v2)) * scale;
            }
            Log.i("vec", "mAngle:" + angleRadians);
            buildGeometry();
            modelInitialized = true;
        }
    }

    @Override
    public void render(Camera camera, Matrix4 vpMatrix, Matrix4 projMatrix, Matrix4 vMatrix, Matrix4 parentMatrix, Material material) {
        // Stops at Integer.MAX_VALUE so the int counter never wraps to a negative value.
        if (frameCounter < Integer.MAX_VALUE)
            ++frameCounter;
        super.render(camera, vpMatrix, projMatrix, vMatrix, parentMatrix, material);
    }

    public Matrix4 getPreMatrix() {
        return preMatrix;
    }

    @Override
    public void setPreMatrix(Matrix4 matrix) {
        preMatrix = matrix;
    }

    @Override
    public void setPostMatrix(Matrix4 matrix) {
        postMatrix = matrix;
    }

    public Matrix4 getPostMatrix() {
        return postMatrix;
    }

    protected void buildGeometry() {
        final int longitude = segmentsW;
        final int latitude = segmentsW;
        // Uses segmentsW rings for a half circle, truncated toward zero. For example, segmentsW 64
        // and an angle of π/4 give 0.25 × 64 / 2 = 8 rings.
        final int latitude1 = (int) (angleRadians / PI * latitude / 2);

        final int numberOfVertices = (longitude + 1) * (latitude1 + 1);
        final int numberOfVerticesSpace = numberOfVertices * 3;
        final int numberOfUVs = numberOfVertices * 2;
        // Sized for two triangles per cell. The ring with i == 1, when it is not also the last
        // ring, fills only one per cell because its inner edge collapses to the pole, so the tail
        // of the array keeps its zero values.
        final int numberOfIndices = longitude * 2 * latitude1 * 3;

        float[] mVertices = new float[numberOfVerticesSpace];
        float[] mTextureCoords = null;
        if (hasUVs) mTextureCoords = new float[numberOfUVs];
        float[] mNormals = new float[numberOfVerticesSpace];
        float[] mColors = null;
        if (hasColors) mColors = new float[numberOfVertices * 4];
        int[] mIndices = new int[numberOfIndices];

        buildSphereMesh(latitude1, mVertices, mNormals, mIndices);

        if (hasUVs) {
            // 纹理贴图UV与各项参数以及贴纸大小相关
            buildUVs(latitude1, mTextureCoords);
        }
        if (hasColors) {
            int numberOfColor = numberOfVertices * 4;
            for (int i = 0; i < numberOfColor; i += 4) {
                mColors[i] = 1.0f;
                mColors[i + 1] = 1.0f;
                mColors[i + 2] = 1.0f;
                mColors[i + 3] = 1.0f;
            }
        }
        setData(mVertices, mNormals, mTextureCoords, mColors, mIndices, true);
    }

    private void buildSphereMesh(int max_lat, float[] vertices, float[] normals, int[] indices) {
        int iIndex = 0, index = 0;

        float radius = this.radius;
        // Dividing by the radius turns each position into a unit-length normal.
        float inverseDenominatorRadius = 1.0f / radius;

        Matrix4 snap = new Matrix4();
        snap.rotate(Vector3.Axis.Y, 180.0);
        // inverse() changes the matrix it is called on, so pre and post are cloned first to leave
        // the stored matrices unchanged.
        Matrix4 snapInverse = snap.inverse();
        Matrix4 preInverse = this.preMatrix.clone().inverse();
        Matrix4 postInverse = this.postMatrix.clone().inverse();

        for (int i = 0; i <= max_lat; i++) {
            // The polar angle runs from 0 at the pole (i = 0) to angleRadians at the rim (i =
            // max_lat). Each ring sits at height r·cos(lat) with radius r·sin(lat) around the Z
            // axis.
            float lat = angleRadians * i / max_lat;
            float capHeight = radius * (float) Math.cos(lat);
            float ringRadius = radius * (float) Math.sin(lat);

            for (int j = 0; j <= segmentsW; j++) {
                float lon = 2 * PI * j / segmentsW;
                Vector3 vec = new Vector3((float) Math.cos(lon) * ringRadius, ringRadius * (float) Math.sin(lon), capHeight);
                // The inverse rotations are applied in the order snap, post, pre.
                snapInverse.rotateVector(vec);
                postInverse.rotateVector(vec);
                preInverse.rotateVector(vec);

                // Positions are stored as (x, -z, y) and normals as (x, z, y) divided by the
                // radius.
                normals[index] = (float) vec.x * inverseDenominatorRadius;
                vertices[index++] = (float) vec.x;

                normals[index] = (float) vec.z * inverseDenominatorRadius;
                vertices[index++] = (float) -vec.z;

                normals[index] = (float) vec.y * inverseDenominatorRadius;
                vertices[index++] = (float) vec.y;

                // Vertex (i, j) lives at index (segmentsW + 1)·i + j. a is the current point, b
                // the previous longitude, and c and d the points below them on the previous ring.
                // Cells start at i = 1, j = 1, once both neighbours exist.
                if (j > 0 && i > 0) {
                    int a = (segmentsW + 1) * i + j;
                    int b = (segmentsW + 1) * i + j - 1;
                    int c = (segmentsW + 1) * (i - 1) + j - 1;
                    int d = (segmentsW + 1) * (i - 1) + j;
                    if (i == max_lat) {
                        indices[iIndex++] = a;
                        indices[iIndex++] = b;
                        indices[iIndex++] = c;

                        indices[iIndex++] = a;
                        indices[iIndex++] = c;
                        indices[iIndex++] = d;
                    } else if (i == 1) {
                        indices[iIndex++] = a;
                        indices[iIndex++] = b;
                        indices[iIndex++] = c;
                    } else {
                        indices[iIndex++] = a;
                        indices[iIndex++] = b;
                        indices[iIndex++] = c;

                        indices[iIndex++] = a;
                        indices[iIndex++] = c;
                        indices[iIndex++] = d;
                    }
                }
            }
        }
    }

    @Override
    public void updateVertices() {
        final int longitude = segmentsW;
        final int latitude = segmentsW;
        final int latitude1 = (int) (angleRadians / PI * latitude / 2);

        final int numberOfVertices = (longitude + 1) * (latitude1 + 1);
        final int numberOfVerticesSpace = numberOfVertices * 3;
        final int numberOfIndices = longitude * 2 * latitude1 * 3;

        float[] mVertices = new float[numberOfVerticesSpace];
        float[] mNormals = new float[numberOfVerticesSpace];
        int[] mIndices = new int[numberOfIndices];

        buildSphereMesh(latitude1, mVertices, mNormals, mIndices);

        // Four bytes per float, in a direct buffer in native byte order, as the buffer upload
        // expects.
        final int size = mVertices.length * 4;
        final ByteBuffer bb = ByteBuffer.allocateDirect(size);
        bb.order(ByteOrder.nativeOrder());
        final FloatBuffer vertexBuffer = bb.asFloatBuffer();
        vertexBuffer.put(mVertices);
        this.mGeometry.changeBufferData(this.mGeometry.getVertexBufferInfo(), vertexBuffer, 0);
    }

    @Override
    public void updateUVs() {
    }

    private void buildUVs(int latitude, float[] texturesUVs) {

        fillUVs(latitude, texturesUVs);
    }

    // world coordinate + 反推 -> uv
    private void fillUVs(int latitude, float[] texturesUVs) {
        // Walks the same ring-by-longitude order as buildSphereMesh, so each UV pair lines up with
        // its vertex. The work uses an untransformed unit-sphere point, so the UVs stay in the
        // cap's own frame.
        int vertexIndex = 0;

        for (int i = 0; i <= latitude; ++i) {
            final double fi = ((double) i) / latitude * angleRadians;

            final double fiCos = Math.cos(fi);
            final double fiSin = Math.sin(fi);

            for (int j = 0; j <= segmentsW; ++j) {
                double uFactor = (double) j / segmentsW * 2.0 * PI;

                final double x = fiSin * Math.cos(uFactor);
                final double y = fiSin * Math.sin(uFactor);

                final double z = fiCos;

                Vector3 vertex = new Vector3(x, y, z);
                // Recovers the polar angle fi and the longitude, then offsets the longitude by the
                // rotation, which is given in degrees.
                double newLatitude = Math.atan2(Math.sqrt(vertex.x * vertex.x + vertex.y * vertex.y), vertex.z);
                double newLongitude = Math.atan2(vertex.y, vertex.x) - Math.toRadians(rotation);
                // fi1 grows from 0 at the pole to uvScale at the rim, measured in texture units
                // from the centre. For example, width 200, uvScale 100, longitude 0 and rotation 0
                // give u = (100 + 100) / 200 = 1 at the rim, and 0.5 at the pole.
                double fi1 = newLatitude / angleRadians * uvScale;
                double u = width / 2.0 + fi1 * Math.cos(newLongitude);
                double v = height / 2.0 + fi1 * Math.sin(newLongitude);
                texturesUVs[vertexIndex++] = (float) u / width;
                texturesUVs[vertexIndex++] = (float) (v) / height;

            }
        }
    }

}
