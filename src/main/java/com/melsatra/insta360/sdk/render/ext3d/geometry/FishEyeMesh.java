package com.melsatra.insta360.sdk.render.ext3d.geometry;

import com.melsatra.insta360.arutils.texture.BaseFishEyeLens;
import com.melsatra.insta360.arutils.texture.FishEyeLens;
import com.melsatra.insta360.arutils.texture.FishEyeTexture;
import com.melsatra.insta360.sdk.render.ext3d.shader.DualUvMaterial;

import org.rajawali3d.Object3D;
import org.rajawali3d.math.Matrix4;
import org.rajawali3d.math.vector.Vector3;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;

/**
 * A grid of (segmentsW + 1) x (segmentsH + 1) vertices whose texture coordinates point into the
 * lens images of a fisheye texture. Each vertex shows one direction of the panorama (turned by the
 * pre and then the post matrix); its UVs are where the first and the second lens see that
 * direction, and its alpha how much of the first lens goes into the blend.
 */
abstract class FishEyeMesh extends Object3D {

    protected FishEyeTexture texture;
    protected Matrix4 preMatrix;
    protected Matrix4 postMatrix;
    protected final int segmentsW;
    protected final int segmentsH;

    protected float[] uvs;
    protected float[] secondUVs;
    protected float[] alphas;
    private DualUvMaterial dualUvMaterial;

    FishEyeMesh(FishEyeTexture texture, int segmentsW, int segmentsH, Matrix4 preMatrix, Matrix4 postMatrix) {
        this.texture = texture;
        this.segmentsW = segmentsW;
        this.segmentsH = segmentsH;
        this.preMatrix = preMatrix != null ? preMatrix : new Matrix4();
        this.postMatrix = postMatrix != null ? postMatrix : new Matrix4();
    }

    /**
     * Position of the grid point (u, v), both 0..1.
     */
    protected abstract void position(double u, double v, Vector3 out);

    /**
     * Direction of the panorama that the grid point (u, v) shows, before the matrices: u runs
     * once around (longitude), v from the top to the bottom pole (latitude).
     */
    protected void direction(double u, double v, Vector3 out) {
        double lon = (u - 0.5) * 2 * Math.PI;
        double lat = (0.5 - v) * Math.PI;
        out.setAll(Math.cos(lat) * Math.sin(lon), Math.sin(lat), -Math.cos(lat) * Math.cos(lon));
    }

    public void setTexture(FishEyeTexture texture) {
        this.texture = texture;
        buildGeometry();
    }

    public void setPreMatrix(Matrix4 preMatrix) {
        this.preMatrix = preMatrix;
    }

    public void setPostMatrix(Matrix4 postMatrix) {
        this.postMatrix = postMatrix;
    }

    /**
     * The second UV set and the alphas go to the shader through this vertex shader.
     */
    public void setDualUvMaterial(DualUvMaterial dualUvMaterial) {
        this.dualUvMaterial = dualUvMaterial;
        handOnSecondUVs();
    }

    public void buildGeometry() {
        int columns = segmentsW + 1;
        int count = columns * (segmentsH + 1);
        float[] vertices = new float[count * 3];
        float[] normals = new float[count * 3];
        int[] indices = new int[segmentsW * segmentsH * 6];
        Vector3 point = new Vector3();
        for (int j = 0; j <= segmentsH; j++) {
            for (int i = 0; i <= segmentsW; i++) {
                int k = (j * columns + i) * 3;
                position((double) i / segmentsW, (double) j / segmentsH, point);
                vertices[k] = (float) point.x;
                vertices[k + 1] = (float) point.y;
                vertices[k + 2] = (float) point.z;
                double length = point.length();
                if (length > 0) {
                    normals[k] = (float) (point.x / length);
                    normals[k + 1] = (float) (point.y / length);
                    normals[k + 2] = (float) (point.z / length);
                } else {
                    normals[k + 2] = 1;
                }
            }
        }
        int n = 0;
        for (int j = 0; j < segmentsH; j++) {
            for (int i = 0; i < segmentsW; i++) {
                int a = j * columns + i;
                int b = a + 1;
                int c = a + columns;
                int d = c + 1;
                indices[n++] = a;
                indices[n++] = c;
                indices[n++] = b;
                indices[n++] = b;
                indices[n++] = c;
                indices[n++] = d;
            }
        }
        computeUVs();
        setData(vertices, normals, uvs, null, indices, true);
        handOnSecondUVs();
    }

    /**
     * Lays the UVs out again, after the matrices or the lenses changed.
     */
    public void updateUVs() {
        buildGeometry();
    }

    protected void computeUVs() {
        int count = (segmentsW + 1) * (segmentsH + 1);
        uvs = new float[count * 2];
        secondUVs = new float[count * 2];
        alphas = new float[count];
        Vector3 dir = new Vector3();
        double[] first = new double[3];
        double[] second = new double[3];
        int lenses = texture != null ? texture.getCount() : 0;
        FishEyeLens lens0 = lenses > 0 ? texture.getLens(0) : null;
        FishEyeLens lens1 = lenses > 1 ? texture.getLens(1) : lens0;
        for (int j = 0; j <= segmentsH; j++) {
            for (int i = 0; i <= segmentsW; i++) {
                int k = j * (segmentsW + 1) + i;
                double u = (double) i / segmentsW;
                double v = (double) j / segmentsH;
                if (lens0 == null) {
                    // No lens data: the image is shown as it is.
                    uvs[2 * k] = secondUVs[2 * k] = (float) u;
                    uvs[2 * k + 1] = secondUVs[2 * k + 1] = (float) v;
                    alphas[k] = 1;
                    continue;
                }
                direction(u, v, dir);
                preMatrix.rotateVector(dir);
                postMatrix.rotateVector(dir);
                project(lens0, 0, lenses, dir, first);
                project(lens1, lenses > 1 ? 1 : 0, lenses, dir, second);
                uvs[2 * k] = (float) first[0];
                uvs[2 * k + 1] = (float) first[1];
                secondUVs[2 * k] = (float) second[0];
                secondUVs[2 * k + 1] = (float) second[1];
                alphas[k] = (float) blendWeight(lens0, first[2], second[2]);
            }
        }
    }

    protected void handOnSecondUVs() {
        if (dualUvMaterial != null && secondUVs != null) {
            dualUvMaterial.setSecondUVs(floatBuffer(secondUVs), floatBuffer(alphas));
        }
    }

    /**
     * Where lens number index (of count, spread evenly around the vertical axis and corrected by
     * its yaw, pitch and roll) sees the unit direction dir: {u, v, angle from the lens axis}.
     */
    static void project(FishEyeLens lens, int index, int count, Vector3 dir, double[] out) {
        Matrix4 lensRotation = new Matrix4();
        lensRotation.rotate(Vector3.Axis.Y, 360.0 * index / Math.max(count, 1) + lensAngle(lens, 0));
        lensRotation.rotate(Vector3.Axis.X, lensAngle(lens, 1));
        lensRotation.rotate(Vector3.Axis.Z, lensAngle(lens, 2));
        Vector3 local = dir.clone();
        local.normalize();
        // Into the lens frame: the inverse of a rotation is its transpose.
        lensRotation.transpose().rotateVector(local);
        double theta = Math.acos(Math.max(-1, Math.min(1, local.z)));
        double phi = Math.atan2(local.y, local.x);
        double radius = inverseMapRadius(lens, theta) / 100.0 * lens.getCenterR();
        out[0] = (lens.getCenterX() + radius * Math.cos(phi)) / lens.getOriginWidth();
        out[1] = (lens.getCenterY() + radius * Math.sin(phi)) / lens.getOriginHeight();
        out[2] = theta;
    }

    /**
     * The lens model maps a radius (in hundredths of the image circle) to an angle; this finds the
     * radius of an angle by bisection.
     */
    static double inverseMapRadius(FishEyeLens lens, double theta) {
        double low = 0, high = 200;
        for (int i = 0; i < 40; i++) {
            double mid = (low + high) / 2;
            if (lens.mapRadius(mid) < theta) {
                low = mid;
            } else {
                high = mid;
            }
        }
        return (low + high) / 2;
    }

    /**
     * Share of the first lens: 1 well inside it, 0 well inside the second, blended over the lens's
     * blend width (degrees) around the seam.
     */
    static double blendWeight(FishEyeLens lens, double thetaFirst, double thetaSecond) {
        double blend = Math.toRadians(Math.max(lens.getBlendWidth(), 0.001f));
        return Math.max(0, Math.min(1, 0.5 + (thetaSecond - thetaFirst) / (2 * blend)));
    }

    // Yaw, pitch and roll of the lens in degrees, as the offset gives them.
    private static double lensAngle(FishEyeLens lens, int which) {
        if (lens instanceof BaseFishEyeLens) {
            BaseFishEyeLens base = (BaseFishEyeLens) lens;
            return which == 0 ? base.getYawAngle() : which == 1 ? base.getPitchAngle() : base.getRollAngle();
        }
        return 0;
    }

    static FloatBuffer floatBuffer(float[] values) {
        FloatBuffer buffer = ByteBuffer.allocateDirect(values.length * 4).order(ByteOrder.nativeOrder()).asFloatBuffer();
        buffer.put(values).position(0);
        return buffer;
    }
}
