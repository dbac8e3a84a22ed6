package com.melsatra.insta360.sdk.render.renderer.coord;

import java.util.Stack;

import org.rajawali3d.c_2;
import org.rajawali3d.j.a.b_2;
import org.rajawali3d.l.a_2;

/**
 * One axis drawn as line children: a main line of length*100 units, a tick at each inner unit and
 * a two-stroke head at the tip. It is built once, on the first render.
 */
public class CoordAxis extends c_2 {

    private b_2.a_2 axis;
    private int length;
    private boolean built = false;
    private int lineWidth;

    private String materialName;

    public CoordAxis(String materialName, b_2.a_2 axis, int length, int lineWidth) {
        this.materialName = materialName;
        this.length = length;
        this.axis = axis;
        this.lineWidth = lineWidth;
    }

    private void buildAxis() {
        Stack<b_2> path = new Stack();
        path.add(axisPoint(0.0D));
        // With length 11 the line runs from 0 to 1100.
        path.add(axisPoint((double)this.length * 100.0D));
        a_2 line = new a_2(path, (float)this.lineWidth, this.axisColor());
        line.setDoubleSided(true);
        line.setMaterial(new org.rajawali3d.i.a_2(this.materialName));
        this.addChild(line);

        // Inner ticks sit at 100 … (length-1)*100 and span ±25 across the axis. At i == length two
        // strokes run back from the tip to (length-0.7)*100, e.g. 1100 to 1030. A length of 0 or
        // less draws only the main line.
        for(int i = 1; i <= this.length; ++i) {
            if (i == this.length) {
                path = new Stack();
                path.add(this.axisPoint((double)i * 100.0D));
                path.add(this.offsetPoint(((double)i - 0.7D) * 100.0D, false));
                line = new a_2(path, (float)this.lineWidth, this.axisColor());
                line.setDoubleSided(true);
                line.setMaterial(new org.rajawali3d.i.a_2(this.materialName));
                this.addChild(line);
                path = new Stack();
                path.add(this.axisPoint((double)i * 100.0D));
                path.add(this.offsetPoint(((double)i - 0.7D) * 100.0D, true));
                line = new a_2(path, (float)this.lineWidth, this.axisColor());
                line.setDoubleSided(true);
                line.setMaterial(new org.rajawali3d.i.a_2(this.materialName));
                this.addChild(line);
            } else {
                path = new Stack();
                path.add(this.offsetPoint((double)i * 100.0D, false));
                path.add(this.offsetPoint((double)i * 100.0D, true));
                line = new a_2(path, (float)this.lineWidth, this.axisColor());
                line.setDoubleSided(true);
                line.setMaterial(new org.rajawali3d.i.a_2(this.materialName));
                this.addChild(line);
            }
        }

    }

    private b_2 axisPoint(double distance) {
        if (this.axis == b_2.a_2.X) {
            return new b_2(distance, 0.0D, 0.0D);
        } else {
            return this.axis == b_2.a_2.Y ? new b_2(0.0D, distance, 0.0D) : new b_2(0.0D, 0.0D, distance);
        }
    }

    /**
     * X axis ticks spread along Y; Y and Z axis ticks spread along X. isLeft selects the -25 side.
     */
    private b_2 offsetPoint(double distance, boolean isLeft) {
        if (this.axis == b_2.a_2.X) {
            return isLeft ? new b_2(distance, -25.0D, 0.0D) : new b_2(distance, 25.0D, 0.0D);
        } else if (this.axis == b_2.a_2.Y) {
            return isLeft ? new b_2(-25.0D, distance, 0.0D) : new b_2(25.0D, distance, 0.0D);
        } else {
            return isLeft ? new b_2(-25.0D, 0.0D, distance) : new b_2(25.0D, 0.0D, distance);
        }
    }

    /**
     * One fixed colour per axis; any value other than X or Y gets the third colour.
     */
    private int axisColor() {
        if (this.axis == b_2.a_2.X) {
            return -65536;
        } else {
            return this.axis == b_2.a_2.Y ? -16711936 : -16776961;
        }
    }

    @Override
    public void render(org.rajawali3d.d.a_2 camera, org.rajawali3d.j.a_2 projMatrix, org.rajawali3d.j.a_2 vMatrix, org.rajawali3d.j.a_2 vpMatrix, org.rajawali3d.j.a_2 parentMatrix, org.rajawali3d.i.a_2 substituteMaterial) {
        // The flag is set before building, so a failure inside buildAxis is never retried.
        if (!this.built) {
            this.built = true;
            this.buildAxis();
        }

        super.render(camera, projMatrix, vMatrix, vpMatrix, parentMatrix, substituteMaterial);
    }
}
