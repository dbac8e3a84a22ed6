/*
 * Holds a width and height pair and converts it to and from the "WIDTHxHEIGHT" text form; shared
 * constants cover 1920x960 and 2560x1280.
 */
package com.melsatra.honor360.model.camera;

public class Resolution {

    public static final Resolution P960 = new Resolution(1920, 960);
    public static final Resolution P1280 = new Resolution(2560, 1280);

    private int width, height;

    public Resolution(int width, int height) {
        this.width = width;
        this.height = height;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    public static Resolution parse(String resolution) {
        String[] widthAndHeight = resolution.split("x");
        int width = Integer.parseInt(widthAndHeight[0]);
        int height = Integer.parseInt(widthAndHeight[1]);
        // Only the height is matched, so "1000x960" returns the shared P960 instance with width
        // 1920; any other height gets a new object. Text without "x" throws.
        return height == P960.height ? P960 : height == P1280.height ? P1280 : new Resolution(width, height);
    }

    @Override
    public String toString() {
        return width + "x" + height;
    }
}
