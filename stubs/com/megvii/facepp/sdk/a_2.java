// Stand-in for the Face++ SDK's obfuscated detector: there is no detection engine, so it finds no face.
package com.megvii.facepp.sdk;

import android.content.Context;
import android.graphics.Rect;

public class a_2 {
    private b_2 config = new b_2();

    /**
     * Loads the model; returns an error text, or null when loaded.
     */
    public String a(Context context, byte[] model) {
        return model == null ? "model missing" : null;
    }

    public b_2 a() {
        return config;
    }

    public void a(b_2 config) {
        this.config = config;
    }

    public a_3[] a(byte[] imageData, int width, int height, int imageMode) {
        return new a_3[0];
    }

    /**
     * Seconds left on the SDK's own licence: none.
     */
    public static long a(Context context) {
        return 0L;
    }

    /**
     * The API name the licence is asked for.
     */
    public static long d() {
        return 0L;
    }

    /**
     * A detected face; g is its bounding box.
     */
    public static class a_3 {
        public Rect g;
    }

    /**
     * Detector settings: e the minimum face size, c the rotation, f the detection mode.
     */
    public static class b_2 {
        public int e;
        public int c;
        public int f;
    }
}
