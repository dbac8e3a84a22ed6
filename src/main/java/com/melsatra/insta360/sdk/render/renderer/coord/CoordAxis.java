/*
 * Draws one axis of a coordinate gizmo as Line3D children: a main line from the origin, a cross
 * tick at each whole unit, and a two-stroke arrowhead at the far end. One unit is 100 scene units
 * and ticks reach 25 to either side, offset along Y for the X axis and along X for the Y and Z
 * axes. The geometry is built on the first render call, and the built flag stops it being added
 * again.
 */
package com.melsatra.insta360.sdk.render.renderer.coord;

import java.util.Stack;

import org.rajawali3d.Object3D;
import org.rajawali3d.math.vector.Vector3;
import org.rajawali3d.primitives.Line3D;

public class CoordAxis extends Object3D {

    private Vector3.Axis axis;
    /**
     * Number of units; the axis spans length * 100, so 11 gives a line from 0 to 1100.
     */
    private int length;
    private boolean built = false;
    private int lineWidth;

    private String materialName;

    public CoordAxis(String materialName, Vector3.Axis axis, int length, int lineWidth) {
        this.materialName = materialName;
        this.length = length;
        this.axis = axis;
        this.lineWidth = lineWidth;
    }

    /**
     * Every Line3D gets its own new Material and is double-sided so it stays visible from either
     * side.
     */
    private void buildAxis() {
        Stack<Vector3> path = new Stack();
        path.add(axisPoint(0.0D));
        path.add(axisPoint((double)this.length * 100.0D));
        Line3D line = new Line3D(path, (float)this.lineWidth, this.axisColor());
        line.setDoubleSided(true);
        line.setMaterial(new org.rajawali3d.materials.Material());
        this.addChild(line);

        // Below length a tick crosses the axis at i * 100; at i == length the arrowhead replaces
        // the tick. With length 11: ticks at 100 to 1000, tip at 1100, strokes ending at 1030 and
        // 25 off the axis each side.
        for(int i = 1; i <= this.length; ++i) {
            if (i == this.length) {
                path = new Stack();
                path.add(this.axisPoint((double)i * 100.0D));
                path.add(this.offsetPoint(((double)i - 0.7D) * 100.0D, false));
                line = new Line3D(path, (float)this.lineWidth, this.axisColor());
                line.setDoubleSided(true);
                line.setMaterial(new org.rajawali3d.materials.Material());
                this.addChild(line);
                path = new Stack();
                path.add(this.axisPoint((double)i * 100.0D));
                path.add(this.offsetPoint(((double)i - 0.7D) * 100.0D, true));
                line = new Line3D(path, (float)this.lineWidth, this.axisColor());
                line.setDoubleSided(true);
                line.setMaterial(new org.rajawali3d.materials.Material());
                this.addChild(line);
            } else {
                path = new Stack();
                path.add(this.offsetPoint((double)i * 100.0D, false));
                path.add(this.offsetPoint((double)i * 100.0D, true));
                line = new Line3D(path, (float)this.lineWidth, this.axisColor());
                line.setDoubleSided(true);
                line.setMaterial(new org.rajawali3d.materials.Material());
                this.addChild(line);
            }
        }

    }

    /**
     * Any axis that is neither X nor Y, Z included, puts the distance on z.
     */
    private Vector3 axisPoint(double distance) {
        if (this.axis == Vector3.Axis.X) {
            return new Vector3(distance, 0.0D, 0.0D);
        } else {
            return this.axis == Vector3.Axis.Y ? new Vector3(0.0D, distance, 0.0D) : new Vector3(0.0D, 0.0D, distance);
        }
    }

    /**
     * isLeft picks -25, otherwise +25, on the perpendicular chosen for this axis.
     */
    private Vector3 offsetPoint(double distance, boolean isLeft) {
        if (this.axis == Vector3.Axis.X) {
            return isLeft ? new Vector3(distance, -25.0D, 0.0D) : new Vector3(distance, 25.0D, 0.0D);
        } else if (this.axis == Vector3.Axis.Y) {
            return isLeft ? new Vector3(-25.0D, distance, 0.0D) : new Vector3(25.0D, distance, 0.0D);
        } else {
            return isLeft ? new Vector3(-25.0D, 0.0D, distance) : new Vector3(25.0D, 0.0D, distance);
        }
    }

    /**
     * A fixed packed color int per axis; X, Y and every other axis each get their own value.
     */
    private int axisColor() {
        if (this.axis == Vector3.Axis.X) {
            return -65536;
        } else {
            return this.axis == Vector3.Axis.Y ? -16711936 : -16776961;
        }
    }

    @Override
    public void render(org.rajawali3d.cameras.Camera camera, org.rajawali3d.math.Matrix4 projMatrix, org.rajawali3d.math.Matrix4 vMatrix, org.rajawali3d.math.Matrix4 vpMatrix, org.rajawali3d.math.Matrix4 parentMatrix, org.rajawali3d.materials.Material substituteMaterial) {
        // The children are created inside render so super.render draws them in the same first
        // call.
        if (!this.built) {
            this.built = true;
            this.buildAxis();
        }

        super.render(camera, projMatrix, vMatrix, vpMatrix, parentMatrix, substituteMaterial);
    }
}
